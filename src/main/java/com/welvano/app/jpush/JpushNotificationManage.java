/*
 * Turns push messages into system notifications through a process-wide singleton, and
 * init(context) must run before any show call. showNotification picks an Intent by message type
 * and rewrites title and body for some types. It then hands off to settingNotification, which
 * builds the notification and chooses the PendingIntent request code and the notification id from
 * two mode strings set through the setters. showNotify instead fills a custom five-field layout as
 * an ongoing notification. Watch-data messages also pop a dialog through the dialog service
 * manager.
 */
package com.welvano.app.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.welvano.app.MainActivity;
import com.welvano.app.R;
import com.welvano.app.service.ShowDialogServiceManage;

public class JpushNotificationManage
{
	public final static int TYPE_DISPLAY_APP_WEB_VIEW = 0; //显示APP内部URL
	public final static int TYPE_DISPLAY_APP_SOS_POSITION = 1; //显示APP内部SOS位置
	public final static int TYPE_DISPLAY_APP_CHAT = 2; //显示APP内部聊天
	public final static int TYPE_DISPLAY_APP_MESSAGE = 3; //显示APP内部消息
	public final static int TYPE_DISPLAY_PHONE_WEBVIEW = 4; //显示手机浏览器
	public final static int TYPE_HIDE_APP_REFRESH_DEVICE_FUNCTION = 5; //隐藏主页面并且刷新设备功能
	public final static int TYPE_WATCH_DATA = 6; //显示APP内部手表消息
	
	
	/**
	 * With overlap, the request code is the message type, so with FLAG_UPDATE_CURRENT a newer
	 * intent of the same type replaces the extras of the older pending one. With separate, a
	 * running counter gives each intent its own code.
	 */
	public final static String STATE_REQUEST_OVERLAP = "overlap"; //覆盖提示
	public final static String STATE_REQUEST_SEPARATE = "separate"; //不覆盖提示
	
	/**
	 * With type_overlap, the notification is posted under id = message type and replaces the last
	 * one of that type. With type_separate, it uses an incrementing id, so every notification
	 * stays.
	 */
	public final static String STATE_TYPE_OVERLAP = "type_overlap"; //同类覆盖提示
	public final static String STATE_TYPE_SEPARATE = "type_separate"; //同类不覆盖提示
	
	private Context 						context;
	/**
	 * Static and shared by all callers, and assigned only in init.
	 */
	private static NotificationManager 		notificationManager;
	private static NotificationCompat.Builder mBuilder;
	private static JpushNotificationManage 	instance = null;

	/**
	 * Counter shared by settingNotification and getDefaultIntent; it advances on every call, even
	 * when overlap mode discards its value.
	 */
	private int 							requestCode = 0;
	private int								notificationId = 0;
	private String							requestState = STATE_REQUEST_SEPARATE;
	private String							notificationState = STATE_TYPE_OVERLAP;
	
	private JpushNotificationManage()
	{}

	/**
	 * The second null check inside the lock stops two threads that both saw null from each
	 * building an instance.
	 */
	public static JpushNotificationManage getInstance()
	{
		if (instance == null)
		{
			synchronized (JpushNotificationManage.class)
			{
				if (instance == null)
				{
					instance = new JpushNotificationManage();
				}	
			}
		}
		return instance;
	}

	public void init(Context context)
	{
		this.context = context;
		// Both the context and the manager must be set before any show method, or the builders and
		// notify calls get null.
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}	
	
	@SuppressWarnings("deprecation")
	public void showNotification(JpushMessage msg)
	{
		Intent intent = null;
		// Types without a case, such as TYPE_HIDE_APP_REFRESH_DEVICE_FUNCTION (5), post nothing.
		switch(msg.type)
		{
		case TYPE_DISPLAY_APP_CHAT:
			intent = new Intent(context, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK  | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			settingNotification(msg, intent);
			break;
		case TYPE_DISPLAY_APP_SOS_POSITION:
			// An SOS notification keeps alerting until it is handled, because settingNotification
			// adds FLAG_INSISTENT when isClickStop is true.
			msg.isClickStop  = true;
			intent = new Intent(context, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK  | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			settingNotification(msg, intent);
			break;
		case TYPE_DISPLAY_APP_MESSAGE:
			intent = new Intent(context, MainActivity.class);
			settingNotification(msg, intent);
			break;
		case TYPE_DISPLAY_APP_WEB_VIEW:
			// For web types the push title becomes the body and the app name the heading, while
			// httpUrl still holds the original message text used as the URL.
			msg.message = msg.title;
			msg.title = msg.appName;
			intent = new Intent(context, MainActivity.class);
			intent.putExtra("URL", msg.httpUrl);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK  | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			settingNotification(msg, intent);
			break;
		case TYPE_DISPLAY_PHONE_WEBVIEW:
			msg.message = msg.title;
			msg.title = msg.appName;
			// Opens the URL with whatever app handles ACTION_VIEW rather than with MainActivity.
			intent = new Intent(Intent.ACTION_VIEW,Uri.parse(msg.httpUrl));
			settingNotification(msg, intent);
			break;
		case TYPE_WATCH_DATA:
			String[] strs = null;
			try
			{
				// The message must hold at least five parts joined by "&^&", and each character is
				// escaped because split takes a regex. For example, "a&^&b&^&c&^&d&^&e" gives five
				// parts. A null message throws here, is caught, leaves strs null and returns
				// below.
				strs = msg.message.split("\\&\\^\\&");
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			if (strs == null || strs.length < 5)return;
			msg.strs = strs;
			msg.message = msg.title;
			msg.title = msg.appName;
			
			intent = new Intent(context, MainActivity.class);
			
			intent.putExtra("notify", true);
			// The whole message, including the parsed strs, rides in the intent under "data", with
			// "notify" set to true.
			intent.putExtra("data", msg);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			// Shows the in-app dialog with strs[0] as title, strs[1] as time and the next three as
			// side lines. This needs ShowDialogServiceManage to already hold a bound service.
			ShowDialogServiceManage.getInstance().getService().showDialog(strs[0], strs[1], strs[2], strs[3], strs[4]);
			
			settingNotification(msg, intent);
			break;
		}
	}
	public String getRequestState()
	{
		return requestState;
	}
	public void setRequestState(String requestState)
	{
		// Only STATE_REQUEST_OVERLAP is tested for, so any other string behaves as separate.
		this.requestState = requestState;
	}
	public String getNotificationState()
	{
		return notificationState;
	}
	public void setNotificationState(String notificationState)
	{
		// Only STATE_TYPE_SEPARATE is tested for, so any other string behaves as type_overlap.
		this.notificationState = notificationState;
	}
	@SuppressWarnings("deprecation")
	private void settingNotification(JpushMessage msg, Intent intent)
	{
		mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setSmallIcon(R.drawable.ic_launcher);
		mBuilder.setContentTitle(msg.title);
		mBuilder.setContentText(msg.message);
		Notification notification = mBuilder.build();
		// Replaces the defaults, so every notification here gets sound, vibration and lights.
		notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
		if(msg.isClickStop)
			notification.flags = Notification.FLAG_INSISTENT | Notification.FLAG_AUTO_CANCEL;
		else
			notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.when = System.currentTimeMillis();
		
		// In overlap mode with a message of type 4, the counter still advances but the request
		// code becomes 4.
		int realRequest = requestCode++;
		if(requestState.equals(STATE_REQUEST_OVERLAP))
			realRequest = msg.type;
		notification.contentIntent = PendingIntent.getActivity(context, realRequest, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// In separate mode the id is the running notificationId, such as 0, 1, 2, and otherwise it
		// is msg.type. The counter below increments after every post in either mode.
		if(notificationState.equals(STATE_TYPE_SEPARATE))
			notificationManager.notify(notificationId, notification);
		else
			notificationManager.notify(msg.type, notification);
		notificationId++;
	}
	
	@SuppressWarnings("deprecation")
	public void showNotify(JpushMessage msg)
	{
		String[] strs = null;
		try
		{
			// Here the five fields are comma-separated. A null message or fewer than five parts
			// posts nothing.
			strs = msg.message.split(",");
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		if(strs == null || strs.length < 5)return;

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

		// Layout slots in order: title time, main text and three right-side texts.
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notify_layout);
		
		remoteViews.setTextViewText(R.id.titleTimeText, strs[0]); 
		remoteViews.setTextViewText(R.id.msgText, strs[1]); 
		remoteViews.setTextViewText(R.id.msgRightText, strs[2]); 
		remoteViews.setTextViewText(R.id.msgRightText2, strs[3]); 
		remoteViews.setTextViewText(R.id.msgRightText3, strs[4]); 

        // The value 20 is passed to getDefaultIntent, which uses it as PendingIntent flags.
        builder.setContent(remoteViews).setContentIntent(getDefaultIntent(20)).setSmallIcon(R.drawable.ic_launcher).setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT).setOngoing(true);
        
        Notification notify = builder.build();
        // Replaces all flags with ONGOING_EVENT, so there is no auto-cancel. Posting under
        // msg.type replaces any notification with that id, including one from settingNotification
        // in type-overlap mode.
        notify.flags = Notification.FLAG_ONGOING_EVENT;
        notificationManager.notify(msg.type, notify);
    }
	public PendingIntent getDefaultIntent(int flags)
	{
		// This shares the requestCode counter with settingNotification, so the codes never collide
		// with separate-mode intents.
		// The argument is passed as PendingIntent flags, not as a request code.
		return PendingIntent.getActivity(context, requestCode++, new Intent(), flags);
    }
}
