/*
 * Exercises ShowDialogService obtained from the manager after launch. It fills the dialog, checks
 * its top-centred placement and closes it through hide. It then verifies the automatic close by
 * stepping the main looper's clock in milliseconds.
 */
package com.welvano.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;

import com.welvano.app.R;
import com.welvano.app.StartApp;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShowDialogServiceTest
{
	private ShowDialogService service;

	@Before
	public void start()
	{
		StartApp.launch();
		service = ShowDialogServiceManage.getInstance().getService();
	}

	/**
	 * Advances the main looper's clock, running any delayed posts that fall due, such as the
	 * auto-close.
	 */
	private static void wait(int millis)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void dialogShowsTheTextsAtTheTopUntilHidden()
	{
		service.showDialog("Ann", "10:42", "72 bpm", "1200", "98%");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Ann", StartApp.text(dialog, R.id.msgText));
		assertEquals("98%", StartApp.text(dialog, R.id.msgRightText3));
		assertEquals(Gravity.TOP | Gravity.CENTER, dialog.getWindow().getAttributes().gravity);

		service.hide();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void secondCallFillsTheSameDialogAndItClosesTenSecondsLater()
	{
		service.showDialog("Ann", "10:42", "72 bpm", "1200", "98%");
		Dialog first = ShadowDialog.getLatestDialog();
		wait(4000);
		// At 4000 ms the second call reuses the dialog and restarts its ten-second timer.
		service.showDialog("Bob", "10:46", "80 bpm", "1300", "97%");
		// At 13900 ms it is still open, although the first call's deadline of 10000 ms has passed.
		wait(9900);
		assertSame(first, ShadowDialog.getLatestDialog());
		assertTrue(first.isShowing());
		assertEquals("Bob", StartApp.text(first, R.id.msgText));

		// At 14000 ms, that is 4000 + 10000, it closes.
		wait(100);
		assertFalse(first.isShowing());
	}
}
