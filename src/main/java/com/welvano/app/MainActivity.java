/*
 * Launcher activity: on create it records itself in Tool, then initialises the JPush notification
 * manager and the dialog-service manager with itself; on destroy it hands teardown to the
 * dialog-service manager.
 */
package com.welvano.app;

import android.app.Activity;
import android.os.Bundle;

import com.welvano.app.jpush.JpushNotificationManage;
import com.welvano.app.service.ShowDialogServiceManage;

/**
 * The launcher. It registers itself with Tool, readies the notifications and binds
 * ShowDialogService.
 */
public class MainActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Tool.getInstance().setActivity(this);
		JpushNotificationManage.getInstance().init(this);
		ShowDialogServiceManage.getInstance().init(this);
	}

	@Override
	protected void onDestroy()
	{
		// Runs before super.onDestroy, while the activity is still the live context the service
		// was bound from.
		ShowDialogServiceManage.getInstance().onDestroy();
		super.onDestroy();
	}
}
