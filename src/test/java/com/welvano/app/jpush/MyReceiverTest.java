/*
 * Checks MyReceiver's filtering of JPush broadcasts. A custom message with title, message and type
 * is expected to post a notification titled with the app name. Chat and SOS types, a payload
 * without "message", text that is not JSON, and every other JPush action must post nothing.
 */
package com.welvano.app.jpush;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.service.notification.StatusBarNotification;

import cn.jpush.android.api.JPushInterface;

import com.welvano.app.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest
{
	/**
	 * Builds the JSON payload by plain concatenation, so title and message should stay simple text
	 * without quotes.
	 */
	static void push(String title, String message, int type)
	{
		StartApp.push("{\"title\":\"" + title + "\",\"message\":\"" + message + "\",\"type\":" + type + "}");
	}

	@Before
	public void start()
	{
		StartApp.launch();
	}

	@Test
	public void customMessageBecomesNotificationNamedAfterApp()
	{
		push("News", "http://example.com/a", JpushNotificationManage.TYPE_DISPLAY_APP_WEB_VIEW);
		StatusBarNotification[] posted = StartApp.notifications();
		assertEquals(1, posted.length);
		// The app name is the title; the payload's title becomes the text.
		assertEquals("Welvano | News", StartApp.texts(posted[0].getNotification()));
	}

	@Test
	public void chatSosBadPayloadsAndOtherBroadcastsShowNothing()
	{
		// The same chat and SOS types do notify when passed straight to showNotification, so the
		// receiver itself skips them.
		push("Chat", "hi", JpushNotificationManage.TYPE_DISPLAY_APP_CHAT);
		push("SOS", "here", JpushNotificationManage.TYPE_DISPLAY_APP_SOS_POSITION);
		StartApp.push("{\"title\":\"No message\",\"type\":3}");
		StartApp.push("not json");
		StartApp.push(JPushInterface.ACTION_REGISTRATION_ID, new Intent().putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "id"));
		StartApp.push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, new Intent().putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7));
		StartApp.push(JPushInterface.ACTION_NOTIFICATION_OPENED, new Intent().putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7));
		StartApp.push(JPushInterface.ACTION_RICHPUSH_CALLBACK, new Intent().putExtra(JPushInterface.EXTRA_MESSAGE, "rich"));
		StartApp.push(JPushInterface.ACTION_CONNECTION_CHANGE, new Intent().putExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, true));
		assertEquals(0, StartApp.notifications().length);
	}
}
