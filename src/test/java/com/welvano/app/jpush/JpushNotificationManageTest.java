/*
 * Drives JpushNotificationManage through custom-message broadcasts (MyReceiverTest.push) and
 * direct calls, then reads back what was posted. Notifications are located by id and inspected for
 * texts, flags, defaults and the intent saved in their content PendingIntent. Watch data is also
 * checked through the dialog it shows. The last two tests cover the manager's two modes, which
 * decide whether notifications replace each other and whether older tap intents are rewritten.
 */
package com.welvano.app.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.TextView;

import com.welvano.app.MainActivity;
import com.welvano.app.R;
import com.welvano.app.StartApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class JpushNotificationManageTest
{
	/**
	 * The manager is a singleton, so its mode settings outlive each test; defaults() below puts
	 * them back.
	 */
	private final JpushNotificationManage manage = JpushNotificationManage.getInstance();

	@Before
	public void start()
	{
		StartApp.launch();
	}

	/**
	 * Restores overlapping notifications and separate requests after every test, so a test that
	 * switches modes does not leak into the next one.
	 */
	@After
	public void defaults()
	{
		manage.setNotificationState(JpushNotificationManage.STATE_TYPE_OVERLAP);
		manage.setRequestState(JpushNotificationManage.STATE_REQUEST_SEPARATE);
	}

	/**
	 * Returns null when no active notification has that id; ongoingNotificationFillsTheLayout
	 * relies on this.
	 */
	private static Notification posted(int id)
	{
		for (StatusBarNotification posted : StartApp.notifications())
		{
			if (posted.getId() == id)
				return posted.getNotification();
		}
		return null;
	}

	/**
	 * The intent a tap would fire, as recorded by Robolectric's shadow of the content
	 * PendingIntent.
	 */
	private static Intent tap(Notification n)
	{
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	/**
	 * With a null extra it collects "title | text" for each notification; otherwise it collects
	 * that string extra from each tap intent. Sorting makes the result independent of posting
	 * order.
	 */
	private static List<String> all(String extra)
	{
		List<String> values = new ArrayList<String>();
		for (StatusBarNotification posted : StartApp.notifications())
			values.add(extra == null ? StartApp.texts(posted.getNotification()) : tap(posted.getNotification()).getStringExtra(extra));
		Collections.sort(values);
		return values;
	}

	@Test
	public void messageAndChatAlertWithTheirOwnTexts()
	{
		// One message goes through the receiver and one chat goes straight to showNotification.
		// Each is expected under its own id, 3 and 2, so both stay posted.
		MyReceiverTest.push("Hello", "Charged", JpushNotificationManage.TYPE_DISPLAY_APP_MESSAGE);
		manage.showNotification(new JpushMessage("Welvano", "Ann", "Hi", JpushNotificationManage.TYPE_DISPLAY_APP_CHAT));
		Notification message = posted(3);
		assertEquals("Hello | Charged", StartApp.texts(message));
		assertEquals(Notification.FLAG_AUTO_CANCEL, message.flags);
		assertEquals(MainActivity.class.getName(), tap(message).getComponent().getClassName());
		// Sound, vibration and lights all use the system defaults.
		assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS, message.defaults);
		assertEquals("Ann | Hi", StartApp.texts(posted(2)));
	}

	@Test
	public void inAppLinkCarriesTheUrl()
	{
		MyReceiverTest.push("News", "http://example.com/a", JpushNotificationManage.TYPE_DISPLAY_APP_WEB_VIEW);
		Notification n = posted(0);
		assertEquals("Welvano | News", StartApp.texts(n));
		assertEquals("http://example.com/a", tap(n).getStringExtra("URL"));
		assertEquals(MainActivity.class.getName(), tap(n).getComponent().getClassName());
	}

	@Test
	public void browserLinkViewsTheUrl()
	{
		MyReceiverTest.push("Offer", "http://example.com/b", JpushNotificationManage.TYPE_DISPLAY_PHONE_WEBVIEW);
		Notification n = posted(4);
		assertEquals("Welvano | Offer", StartApp.texts(n));
		assertEquals(Intent.ACTION_VIEW, tap(n).getAction());
		assertEquals("http://example.com/b", tap(n).getDataString());
	}

	@Test
	public void sosIsInsistent()
	{
		manage.showNotification(new JpushMessage("Welvano", "SOS", "22.5,114.0", JpushNotificationManage.TYPE_DISPLAY_APP_SOS_POSITION));
		assertEquals(Notification.FLAG_INSISTENT | Notification.FLAG_AUTO_CANCEL, posted(1).flags);
	}

	@Test
	public void watchDataShowsDialogAndOpensMainActivity()
	{
		// The message packs five fields joined by "&^&". They land in the dialog's five views in
		// order: name, time, then the three right-hand texts.
		MyReceiverTest.push("Heart", "Ann&^&10:42&^&72 bpm&^&1200&^&98%", JpushNotificationManage.TYPE_WATCH_DATA);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Ann | 10:42 | 72 bpm | 1200 | 98%", StartApp.texts(dialog));
		Notification n = posted(6);
		assertEquals("Welvano | Heart", StartApp.texts(n));
		Intent tap = tap(n);
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		assertTrue(tap.getBooleanExtra("notify", false));
		assertEquals("Heart", ((JpushMessage) tap.getSerializableExtra("data")).message);
	}

	@Test
	public void shortWatchDataAndType5ShowNothing()
	{
		// Only four fields, so no dialog is shown. Type 5 neither notifies nor shows a dialog.
		MyReceiverTest.push("Heart", "Ann&^&10:42&^&72 bpm&^&1200", JpushNotificationManage.TYPE_WATCH_DATA);
		MyReceiverTest.push("Refresh", "x", JpushNotificationManage.TYPE_HIDE_APP_REFRESH_DEVICE_FUNCTION);
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(0, StartApp.notifications().length);
	}

	@Test
	public void ongoingNotificationFillsTheLayout()
	{
		// Ongoing layout content is comma-separated, with the time first: "10:42" goes to
		// titleTimeText, and the fifth field "98%" goes to msgRightText3.
		JpushMessage msg = new JpushMessage("Welvano", "Watch", "10:42,Ann,72 bpm,1200,98%", 8);
		manage.showNotify(msg);
		Notification n = posted(8);
		assertEquals(Notification.FLAG_ONGOING_EVENT, n.flags);
		View view = n.contentView.apply(RuntimeEnvironment.getApplication(), null);
		assertEquals("10:42", ((TextView) view.findViewById(R.id.titleTimeText)).getText().toString());
		assertEquals("98%", ((TextView) view.findViewById(R.id.msgRightText3)).getText().toString());

		// Four comma fields: nothing is posted under id 9.
		manage.showNotify(new JpushMessage("Welvano", "Watch", "10:42,Ann,72 bpm,1200", 9));
		assertNull(posted(9));
	}

	@Test
	public void typeOverlapReplacesAndTypeSeparateKeepsEach()
	{
		MyReceiverTest.push("One", "a", JpushNotificationManage.TYPE_DISPLAY_APP_MESSAGE);
		MyReceiverTest.push("Two", "b", JpushNotificationManage.TYPE_DISPLAY_APP_MESSAGE);
		// In overlap mode the second message replaces the first, so only "Two | b" remains.
		assertEquals(List.of("Two | b"), all(null));

		manage.setNotificationState(JpushNotificationManage.STATE_TYPE_SEPARATE);
		MyReceiverTest.push("Three", "c", JpushNotificationManage.TYPE_DISPLAY_APP_MESSAGE);
		MyReceiverTest.push("Four", "d", JpushNotificationManage.TYPE_DISPLAY_APP_MESSAGE);
		// containsAll, not equals, because "Two | b" from the overlap phase is still active.
		assertTrue(all(null).containsAll(List.of("Three | c", "Four | d")));
	}

	@Test
	public void requestOverlapRewritesOlderExtrasAndSeparateKeepsEach()
	{
		manage.setNotificationState(JpushNotificationManage.STATE_TYPE_SEPARATE);
		manage.setRequestState(JpushNotificationManage.STATE_REQUEST_OVERLAP);
		MyReceiverTest.push("A", "http://a", JpushNotificationManage.TYPE_DISPLAY_APP_WEB_VIEW);
		MyReceiverTest.push("B", "http://b", JpushNotificationManage.TYPE_DISPLAY_APP_WEB_VIEW);
		// Two notifications exist, but both tap intents now carry the newest URL: request overlap
		// rewrote the older one's extras.
		assertEquals(List.of("http://b", "http://b"), all("URL"));

		manage.setRequestState(JpushNotificationManage.STATE_REQUEST_SEPARATE);
		MyReceiverTest.push("C", "http://c", JpushNotificationManage.TYPE_DISPLAY_APP_WEB_VIEW);
		MyReceiverTest.push("D", "http://d", JpushNotificationManage.TYPE_DISPLAY_APP_WEB_VIEW);
		assertEquals(List.of("http://b", "http://b", "http://c", "http://d"), all("URL"));
	}
}
