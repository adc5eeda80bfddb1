/*
 * Registers two MAIN activities, one in a theme package and one in another package, then opens the
 * theme picker and reads its grid. The launcher's own entry comes first, the theme package second,
 * and with three items in all the other package is not listed. Clicking the padding cell
 * broadcasts nothing and keeps the activity open. Clicking the theme entry broadcasts the theme
 * change with that package and finishes the activity.
 */
package com.melterio.launcher.themeselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.GridView;

import com.melterio.launcher.R$id;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** The theme picker: the theme list, launcher first; a tap broadcasts the change and finishes. */
@RunWith(RobolectricTestRunner.class)
public class ThemeSelectActivityTest {

	@Test
	public void listsThemesLauncherFirstAndTapBroadcastsTheChange() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		main(app, new ComponentName("com.gtp.nextlauncher.theme.blue", "com.gtp.nextlauncher.theme.blue.Main"));
		main(app, new ComponentName("org.sample.alpha", "org.sample.alpha.Main"));

		ThemeSelectActivity activity = Robolectric.buildActivity(ThemeSelectActivity.class).setup().get();
		// Runs what the main looper has queued over 100 ms of simulated time before the grid is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		GridView grid = (GridView) activity.findViewById(R$id.grid);
		// the launcher (default theme) first, then the theme package
		assertEquals(app.getPackageName(), ((ResolveInfo) grid.getAdapter().getItem(0)).activityInfo.packageName);
		assertEquals("com.gtp.nextlauncher.theme.blue",
				((ResolveInfo) grid.getAdapter().getItem(1)).activityInfo.packageName);
		// two themes in three columns: the grid shows the blank third cell, and tapping it does nothing
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals(3, grid.getCount());
		assertEquals(3, grid.getChildCount());
		// Position 2 is the blank cell, and getChildAt(2) is its laid-out view.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
		assertFalse(activity.isFinishing());

		// The adapter makes a view for position 1, and the click's broadcast is read as the last
		// one sent.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent change = sent.get(sent.size() - 1);
		assertEquals("com.melterio.action.theme_change", change.getAction());
		assertEquals("com.gtp.nextlauncher.theme.blue", change.getStringExtra("theme_package"));
		assertTrue(activity.isFinishing());
	}

	/**
	 * Registers the activity with an ACTION_MAIN filter only, without the launcher category.
	 */
	private static void main(Application app, ComponentName cn) throws Exception {
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, new IntentFilter(Intent.ACTION_MAIN));
	}
}
