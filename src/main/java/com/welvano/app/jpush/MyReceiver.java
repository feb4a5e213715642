/*
 * Handles JPush broadcasts. Of the actions it checks, only a custom message leads to further work:
 * its JSON payload becomes a JpushMessage handed to the notification manager singleton. That path
 * depends on JpushNotificationManage.init having run earlier in the process.
 */
package com.welvano.app.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.welvano.app.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver 
{
	private static final String TAG = "JPush_MyReceiver";
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) 
		{
			@SuppressWarnings("unused")
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
		} 
		else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) 
		{
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			// The raw payload string goes straight to handleMessage, which does all the parsing.
			handleMessage(message, context);
		}
		else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) 
		{
			@SuppressWarnings("unused")
			int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
		 	for (String key : bundle.keySet()) 
	        {
        	}
		 	@SuppressWarnings("unused")
			String message = bundle.getString("cn.jpush.android.ALERT");
		} 
		else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) 
		{
		}
		else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) 
		{
		} 
		else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) 
		{
			@SuppressWarnings("unused")
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
		} 
	}

	private void handleMessage(String message, Context context) 
	{
		try
		{
			JSONObject json = new JSONObject(message);
			// The payload needs "title", "message" and "type" keys; a missing key throws
			// JSONException, which is printed and the message dropped. For example,
			// {"title":"T","message":"a&^&b&^&c&^&d&^&e","type":6} leads to a watch notification
			// plus the dialog. The app name from resources later serves as the heading for web and
			// watch types.
			JpushMessage msg = new JpushMessage(context.getString(R.string.app_name), json.getString("title"), json.getString("message"), json.getInt("type"));
			// Chat (2) and SOS (1) messages stop here, so this path never posts them.
			if(msg.type != JpushNotificationManage.TYPE_DISPLAY_APP_CHAT && msg.type != JpushNotificationManage.TYPE_DISPLAY_APP_SOS_POSITION)
			{
				JpushNotificationManage.getInstance().showNotification(msg);
			}
		} catch (JSONException e) 
		{
			e.printStackTrace();
		}
	}
}
