/*
 * Checks MainActivity's lifecycle wiring under Robolectric. After launch, Tool must hold the very
 * activity created, and the manager must hold the same service that StartApp handed to the bind.
 * Destroying the activity must leave exactly one unbound service connection.
 */
package com.welvano.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import com.welvano.app.service.ShowDialogServiceManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	@Test
	public void startRegistersAndBindsAndDestroyUnbinds()
	{
		ActivityController<MainActivity> controller = StartApp.launch();
		assertSame(controller.get(), Tool.getInstance().getActivity());
		assertSame(StartApp.service, ShowDialogServiceManage.getInstance().getService());

		controller.destroy();
		// One unbound connection: the bind made during onCreate, undone by onDestroy.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
	}
}
