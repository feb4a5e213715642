/*
 * Process-wide singleton that binds ShowDialogService and exposes the bound instance. init starts
 * the bind, creating the service if needed. The instance arrives only when onServiceConnected
 * fires later, so getService returns null before that and after a disconnect. onDestroy unbinds
 * through the context stored by init.
 */
package com.welvano.app.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class ShowDialogServiceManage
{
	private static ShowDialogServiceManage instance;
	private Context context; 
	private ShowDialogService mService;
	
	private ShowDialogServiceManage()
	{
		
	}
	
	public static ShowDialogServiceManage getInstance()
	{
		if(instance == null)
		{
			synchronized (ShowDialogServiceManage.class)
			{
				if(instance == null)
				{
					instance = new ShowDialogServiceManage();
				}
			}
		}
		return instance;
	}
	
	public void init(Context context)
	{
		this.context = context; 
		Intent bindIntent = new Intent(context, ShowDialogService.class);
		context.bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}
	
	public void onDestroy()
	{
		// Unbinding is skipped unless init has stored a context since the last unbind.
		if(context != null)
		{
			context.unbindService(mServiceConnection);	
			context = null;
		}
	}

	private final ServiceConnection mServiceConnection = new ServiceConnection()
	{
		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			// Runs when the service's process is lost; getService returns null until the system
			// reconnects.
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			// Only an in-process MyBinder is unwrapped; any other binder leaves mService as it
			// was.
			if(service instanceof ShowDialogService.MyBinder)
			{
				mService = ((ShowDialogService.MyBinder)service).getService();
			}
		}
	};

	public ShowDialogService getService() {
		return mService;
	}
}
