package com.welvano.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

import com.welvano.app.service.ShowDialogService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app under Robolectric, its host here: mvn -q test -Dtest=StartApp -Dpush=FILE
 * It does the host's part (launch, hand the service's binder to the bind) and delivers each line
 * of FILE, a JPush custom-message payload, as the SDK does. Then it prints what a user would see.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	/** The service whose binder the last launch handed to the bind. */
	public static ShowDialogService service;

	public static ActivityController<MainActivity> launch()
	{
		Application app = RuntimeEnvironment.getApplication();
		service = Robolectric.setupService(ShowDialogService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ShowDialogService.class), service.onBind(null));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		return controller;
	}

	public static void push(String action, Intent intent)
	{
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(intent.setAction(action).setPackage(app.getPackageName()));
		idle();
	}

	public static void push(String payload)
	{
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, new Intent().putExtra(JPushInterface.EXTRA_MESSAGE, payload));
	}

	public static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static StatusBarNotification[] notifications()
	{
		return ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
	}

	public static String text(Dialog dialog, int id)
	{
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The dialog's five texts in showDialog's order: title, time, then the three on the right. */
	public static String texts(Dialog dialog)
	{
		return text(dialog, R.id.msgText) + " | " + text(dialog, R.id.titleTimeText) + " | " + text(dialog, R.id.msgRightText) + " | "
				+ text(dialog, R.id.msgRightText2) + " | " + text(dialog, R.id.msgRightText3);
	}

	public static String texts(Notification n)
	{
		return n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
	}

	@Test
	public void start() throws Exception
	{
		launch();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("push"))))
		{
			if (!line.trim().isEmpty())
				push(line);
		}
		for (StatusBarNotification posted : notifications())
		{
			Notification n = posted.getNotification();
			System.out.println("notification " + posted.getId() + ": " + texts(n) + " | flags " + n.flags + " | "
					+ shadowOf(n.contentIntent).getSavedIntent().toUri(0));
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
		{
			System.out.println("dialog: " + texts(dialog));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
			System.out.println("dialog after 10 s: " + (dialog.isShowing() ? "showing" : "closed"));
		}
	}
}
