package com.melterio.launcher.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.a.dock.CellView;
import com.a.dock.PageMode;
import com.a.dock.PageView;
import com.melterio.launcher.data.LauncherConfig;
import com.melterio.launcher.data.LauncherModel;
import com.melterio.launcher.data.LauncherProvider;
import com.melterio.launcher.data.ShortcutInfo;
import com.melterio.launcher.dock.MenuDock;
import com.melterio.launcher.dock.MenuJobsTest;
import com.melterio.launcher.shortcutselect.ShortcutPickerActivity;

import java.util.Collections;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/**
 * The Launcher started as the device starts it: activity set up, GL surface created and sized,
 * frames drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherDesktopTest {

	@Rule
	public LauncherStart device = new LauncherStart();
	Launcher launcher;

	void start() {
		launcher = device.start(6).launcher;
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
		// A dialer is one of the apps the first-run layout puts into the dock.
		LauncherStart.installApp("com.android.dialer", "Phone");
		// With Android 14's rule on receiver export flags in force, as on a device.
		System.setProperty("robolectric.validateReceiverExportFlags", "true");
		try {
			start();
		} finally {
			System.clearProperty("robolectric.validateReceiverExportFlags");
		}
		assertFalse(launcher.loadingDialog.isShowing());
		assertTrue(launcher.firstEnter);
		assertTrue(launcher.getCellLayout().getPageGroup().getPageCount() > 0);
		CellView cell = firstCell();
		assertNotNull(cell);
		assertNotNull(cell.getIconLabel());
		assertFalse(launcher.getCellLayout().getHotseat().getCells().isEmpty());
		assertFalse(LauncherApplication.isRunning());
	}

	void key(int code) {
		launcher.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		frames(40);
	}

	@Test
	public void menuKeyOpensMenuDockBackClosesItAndAddCellStartsPicker() {
		start();
		device.passHints();
		MenuDock menu = launcher.getCellLayout().getDockPanel().getFrameView();
		key(KeyEvent.KEYCODE_MENU);
		assertEquals(1f, menu.progress, 0f);
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(0f, menu.progress, 0f);

		key(KeyEvent.KEYCODE_MENU);
		// The add cell is the first of the front page's four.
		MenuJobsTest.tapMenuCell(device, 0, 0);
		Intent started = shadowOf(launcher).getNextStartedActivityForResult().intent;
		assertEquals(ShortcutPickerActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(0f, menu.progress, 0f);
		assertTrue(com.umeng.a.a_2.events.contains("menu_event:to_add"));
	}

	@Test
	public void newMessageBroadcastSetsTheIconBadgeAndATapClearsIt() {
		start();
		// A message without a package matches no icon and stops none after it.
		launcher.sendBroadcast(new Intent("com.melterio.launcher.new_message").putExtra("extra_message_count", 2));
		Intent count = new Intent("com.melterio.launcher.new_message").putExtra("extra_packagename", "com.example.app0")
				.putExtra("extra_componentname", "com.example.app0.Main");
		launcher.sendBroadcast(new Intent(count).putExtra("extra_message_count", 3));
		frames(10);
		CellView cell = launcher.getCellLayout().findItemByName("com.example.app0.Main");
		assertEquals(3, cell.getInfo().spanFlags);

		device.passHints();
		// A tap on the icon clears its badge.
		device.tap(cell.getPosition(1).x + cell.getWidth(1) / 2,
				LauncherStart.HEIGHT - (cell.getPosition(1).y + cell.getHeight(1) / 2));
		assertEquals(0, cell.getInfo().spanFlags);
		// The badge goes at once, and the saved count with it.
		assertFalse(cell.getChildByName("MsgNumView").isVisible());
		Cursor c = launcher.getContentResolver().query(LauncherProvider.itemInfosUri, new String[] { "messagesNumber" },
				"componentName=?", new String[] { "com.example.app0.Main" }, null);
		assertTrue(c.moveToFirst());
		assertEquals(0, c.getInt(0));
		c.close();

		// The launch keeps the desktop busy for a while.
		frames(60);
		// A count that comes while the finger is down, before its badge is made: the tap clears it.
		float[] p = LauncherStart.screen(cell);
		device.touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
		launcher.sendBroadcast(new Intent(count).putExtra("extra_message_count", 4));
		device.touch(MotionEvent.ACTION_UP, p[0], p[1]);
		assertEquals(0, cell.getInfo().spanFlags);

		frames(60);
		// A count for an app that has a shortcut goes to the shortcut, which a tap opens.
		launcher.sendBroadcast(new Intent("com.android.launcher.action.INSTALL_SHORTCUT").setPackage(launcher.getPackageName())
				.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent().setClassName("com.example.app0", "com.example.app0.Main")));
		launcher.sendBroadcast(new Intent(count).putExtra("extra_message_count", 5));
		frames(10);
		for (Object item : LauncherModel.itemsById.values())
			if (item instanceof ShortcutInfo)
				p = LauncherStart.screen(launcher.getCellLayout().getPageGroup().findItemById(((ShortcutInfo) item).itemId));
		device.tap(p[0], p[1]);
	}

	@Test
	public void hideLabelSettingHidesLabels() {
		// Already on when the launcher starts: labels are hidden, also on a cell bound later.
		Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), "launcher_hide_lable", "true");
		start();
		assertTrue(LauncherConfig.labelsHidden);
		assertFalse(firstCell().getIconLabel().isVisible());
		LauncherStart.installApp("com.example.later", "Later");
		LauncherModel.addPackageApps(launcher, "com.example.later");
		shadowOf(LauncherModel.getWorkerHandler().getLooper()).idle();
		frames(10);
		assertFalse(launcher.getCellLayout().findItemByName("com.example.later.Main").getIconLabel().isVisible());
		// Turned off while running.
		Settings.System.putString(launcher.getContentResolver(), "launcher_hide_lable", "false");
		launcher.getContentResolver().notifyChange(Settings.System.getUriFor("launcher_hide_lable"), null);
		frames(2);
		assertTrue(firstCell().getIconLabel().isVisible());
	}

	@Test
	public void longPressBackInOverviewRestartsAndBackReturnsToSimple() {
		start();
		device.passHints();
		launcher.getCellLayout().switchMode(0);
		frames(60);
		assertEquals(PageMode.COMPLEX, launcher.getPageMode());
		KeyEvent down = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0);
		launcher.dispatchKeyEvent(down);
		launcher.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, 500, 1, KeyEvent.FLAG_LONG_PRESS));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		frames(60);
		assertEquals(PageMode.SIMPLE, launcher.getPageMode());
	}

	@Test
	public void unlockPlaysTheDockZoom() {
		start();
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(launcher, Launcher.class);
		shadowOf((ActivityManager) launcher.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(top));
		float before = launcher.getCellLayout().getHotseat().getPosition().z;
		launcher.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		frames(60);
		assertNotEquals(before, 1.5f, 0f);
		assertEquals(1.5f, launcher.getCellLayout().getHotseat().getPosition().z, 0.001f);
	}

	@Test
	public void localeChangeRestartsProcess() {
		start();
		// A locale change reaches the running launcher, not a recreated one.
		Configuration config = new Configuration(launcher.getResources().getConfiguration());
		config.setLocale(Locale.FRANCE);
		device.controller.configurationChange(config);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
