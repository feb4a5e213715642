package com.welvano.app;

import android.app.Activity;

/**
 * Singleton holding the activity that MainActivity registers, over which ShowDialogService shows
 * its dialog.
 */
public class Tool
{
	private static Tool instance;
	private Activity activity;

	private Tool()
	{
	}

	public static Tool getInstance()
	{
		if(instance == null)
		{
			synchronized (Tool.class)
			{
				if(instance == null)
				{
					instance = new Tool();
				}
			}
		}
		return instance;
	}

	public Activity getActivity()
	{
		return activity;
	}

	public void setActivity(Activity activity)
	{
		this.activity = activity;
	}
}
