package com.melterio.launcher.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import com.a.dock.CellView;
import com.a.dock.PageMode;
import com.a.dock.PageView;
import com.melterio.launcher.data.LauncherConfig;
import com.melterio.launcher.dock.MenuDock;
import com.melterio.launcher.grid.GridItem;
import com.melterio.launcher.shortcutselect.ShortcutPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/**
 * The Launcher started as the device starts it: activity set up, GL surface created and sized,
 * frames drawn (issues 9, 10 and 12, launcher side).
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherDesktopTest {

	LauncherStart device;
	Launcher launcher;

	/** Starts the Launcher with a few apps and draws frames until the desktop is built. */
	void start() {
		device = new LauncherStart().start(6);
		launcher = device.launcher;
		// The model loads on its worker thread; frames are drawn until LoadDataCallback has run.
		for (int i = 0; i < 300 && launcher.loadingDialog.isShowing(); i++) {
			frames(1);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}
	}

	void frames(int n) {
		device.frames(n);
	}

	CellView firstCell() {
		PageView page = launcher.getPageView(0);
		for (int i = 0; i < page.getCellCount(); i++) {
			CellView cell = page.findCellByIndex(i);
			if (cell != null && cell.getInfo() != null)
				return cell;
		}
		return null;
	}

	@Test
	public void firstStartBuildsPagesAndDock() {
		start();
		assertFalse(launcher.loadingDialog.isShowing());
		assertTrue(launcher.firstEnter);
		assertTrue(launcher.getCellLayout().getPageGroup().getPageCount() > 0);
		CellView cell = firstCell();
		assertNotNull(cell);
		assertNotNull(cell.getIconLabel());
		assertFalse(launcher.getCellLayout().getHotseat().getCells().isEmpty());
		assertFalse(LauncherApplication.isRunning());
	}

	@Test
	public void menuKeyOpensMenuDockAndAddCellStartsPicker() {
		start();
		MenuDock menu = launcher.getCellLayout().getDockPanel().getFrameView();
		launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		frames(40);
		assertEquals(1f, menu.progress, 0f);

		GridItem add = (GridItem) menu.onEnd().getChildAt(1);
		add.onTapEnd(null, null);
		frames(40);
		Intent started = shadowOf(launcher).getNextStartedActivityForResult().intent;
		assertEquals(ShortcutPickerActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(0f, menu.progress, 0f);
	}

	@Test
	public void backClosesMenuDock() {
		start();
		MenuDock menu = launcher.getCellLayout().getDockPanel().getFrameView();
		launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		frames(40);
		launcher.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frames(40);
		assertEquals(0f, menu.progress, 0f);
	}

	@Test
	public void hideLabelSettingHidesLabels() {
		start();
		Settings.System.putString(launcher.getContentResolver(), "launcher_hide_lable", "true");
		launcher.getContentResolver().notifyChange(Settings.System.getUriFor("launcher_hide_lable"), null);
		frames(2);
		assertTrue(LauncherConfig.featureEnabledA);
		assertFalse(firstCell().getIconLabel().isVisible());
	}

	@Test
	public void backIsTrackedOutsideSimpleModeSoLongPressRestarts() {
		start();
		launcher.getCellLayout().switchMode(0);
		frames(60);
		assertEquals(PageMode.COMPLEX, launcher.getPageMode());
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		launcher.onKeyDown(KeyEvent.KEYCODE_BACK, down);
		assertTrue(down.isTracking());
	}

	@Test
	public void screenIndexBroadcastShowsThatPage() {
		start();
		launcher.getCellLayout().createPage();
		launcher.getCellLayout().refresh();
		launcher.sendBroadcast(new Intent("com.smartimanos.launcher.ACTION_SCREEN_INDEX")
				.putExtra("current_screen_index", 1));
		shadowOf(Looper.getMainLooper()).idle();
		Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.melterio.launcher.XLauncher", restart.getComponent().getClassName());
		device.controller.newIntent(restart);
		frames(2);
		assertEquals(1, launcher.getCellLayout().getPageGroup().getCurrentPage());
	}

	@Test
	public void localeChangeRestartsProcess() {
		start();
		LauncherConfig.setLocale(launcher, "Elsewhere");
		launcher.onConfigurationChanged(new Configuration(launcher.getResources().getConfiguration()));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
