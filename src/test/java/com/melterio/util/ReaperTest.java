package com.melterio.util;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 21: the menu dock's Reaper broadcast reaches the analytics stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReaperTest {

	@Test
	public void menuDockEventReachesTheAnalytics() {
		Application app = RuntimeEnvironment.getApplication();
		Reaper reaper = new Reaper(app);
		// what MenuDock.sendEvent sends
		Intent event = new Intent("com.melterio.util.action.Reaper");
		event.putExtra("event_id", "menu_event");
		event.putExtra("event_key", "to_theme");
		app.sendBroadcast(event);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(com.umeng.a.a_2.events.contains("menu_event:to_theme"));
		reaper.stop();
	}
}
