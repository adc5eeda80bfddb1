/*
 * Robolectric tests that start the launcher through the LauncherStart rule with an argument of 6
 * and then check it from outside. One taps the first cell of page 0 and expects three taps that
 * start nothing before a fourth starts app0's package. The other reads the timing tables that
 * UnlockAnimValues holds after start.
 */
package com.welrovan.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.a.dock.CellView;
import com.melterio.launcher.launcher.LauncherStart;
import com.melterio.math.Vector3;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Through the Launcher: the first-run hints and the unlock-zoom timings.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkspaceJobsTest {

	@Rule
	public LauncherStart device = new LauncherStart();

	@Test
	public void firstStartHintsTakeThreeTouchesThenTapsLaunch() throws Exception {
		device.start(6);
		CellView first = device.launcher.getPageView(0).findCellByIndex(0);
		Vector3 c = first.getCenter(1);
		// The centre's y is mirrored against LauncherStart.HEIGHT, so getCenter and tap count y
		// from opposite edges.
		float x = c.x, y = LauncherStart.HEIGHT - c.y;

		for (int i = 0; i < 3; i++) {
			device.tap(x, y);
			// getNextStartedActivity takes the intent off Robolectric's queue, so the check after
			// the fourth tap sees only that tap's launch.
			assertNull(shadowOf(device.launcher).getNextStartedActivity());
		}
		device.tap(x, y);
		Intent launch = shadowOf(device.launcher).getNextStartedActivity();
		assertNotNull(launch);
		assertEquals("com.example.app0", launch.getComponent().getPackageName());
	}

	@Test
	public void startReadsUnlockAnimationOfEveryCell() throws Exception {
		device.start(6);
		assertNotNull(UnlockAnimValues.cellDurations);
		// the page's entry animation reads one row of timings per cell of the page
		assertTrue(UnlockAnimValues.cellDurations.length >= device.launcher.getPageView(0).cellFrame.numChildren());
		// 16 frames of a 600 ms, 30-frame animation
		assertEquals(320, UnlockAnimValues.cellDurations[0][0]);
		assertEquals(1, UnlockAnimValues.dockDurations.length);
	}
}
