package com.a.dock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.melterio.launcher.launcher.LauncherStart.screen;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.melterio.launcher.R$string;
import com.melterio.launcher.data.AppInfo;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.launcher.LauncherStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

/**
 * The desktop touch jobs through the Launcher: touches and keys go in
 * through its GL view and window, frames are drawn, results are read from the desktop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TouchJobsTest.WallpaperOffsets.class)
public class TouchJobsTest {

	/** The system's side of the wallpaper: keeps the x offset the launcher last sent. */
	@Implements(WallpaperManager.class)
	public static class WallpaperOffsets extends ShadowWallpaperManager {
		static float x;

		@Implementation
		protected void setWallpaperOffsets(IBinder windowToken, float xOffset, float yOffset) {
			x = xOffset;
		}
	}

	@Rule
	public LauncherStart device = new LauncherStart();
	Launcher launcher;
	PagedView pages;

	/** 30 apps fill two pages. */
	void start() throws InterruptedException {
		WallpaperOffsets.x = -1;
		launcher = device.start(30).launcher;
		device.passHints();
		pages = launcher.getCellLayout().getPageGroup();
	}

	@Test
	public void swipeTurnsPagesWithIndicatorAndWallpaperAndHomeGoesBack() throws Exception {
		start();
		float w = LauncherStart.WIDTH, y = LauncherStart.HEIGHT / 2f;
		// a tenth of the width, slowly
		device.swipe(w * 0.6f, y, w * 0.5f, y, 10);
		assertEquals(0, pages.getCurrentPage());
		// half a page out, and slowly back to near the start
		device.touch(MotionEvent.ACTION_DOWN, w * 0.8f, y);
		for (int i = 1; i <= 10; i++)
			device.touch(MotionEvent.ACTION_MOVE, w * (0.8f - 0.05f * i), y);
		for (int i = 1; i <= 30; i++)
			device.touch(MotionEvent.ACTION_MOVE, w * (0.3f + 0.015f * i), y);
		device.touch(MotionEvent.ACTION_UP, w * 0.75f, y);
		device.frames(60);
		assertEquals(0, pages.getCurrentPage());

		device.swipe(w * 0.8f, y, w * 0.2f, y, 8);
		assertEquals(1, pages.getCurrentPage());
		assertEquals(1, launcher.getCellLayout().getPageIndicator().getSelectedIndex());
		// the wallpaper heads for page 1 of 2 (offset 1) and back for page 0 (offset 0)
		float x1 = WallpaperOffsets.x;
		assertTrue(x1 > 0);

		device.swipe(w * 0.2f, y, w * 0.8f, y, 8);
		assertEquals(0, pages.getCurrentPage());
		assertEquals(0, launcher.getCellLayout().getPageIndicator().getSelectedIndex());
		assertTrue(WallpaperOffsets.x < x1);

		// HOME pressed while the launcher is in front scrolls back to the home page.
		device.swipe(w * 0.8f, y, w * 0.2f, y, 8);
		assertEquals(1, pages.getCurrentPage());
		x1 = WallpaperOffsets.x;
		device.controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
		device.frames(120);
		assertEquals(0, pages.getCurrentPage());
		assertEquals(0, launcher.getCellLayout().getPageIndicator().getSelectedIndex());
		assertTrue(WallpaperOffsets.x < x1);

		// The screen-index broadcast shows a page at once, the wallpaper where a swipe there settles
		// (the last page: offset 1).
		launcher.sendBroadcast(new Intent("com.smartimanos.launcher.ACTION_SCREEN_INDEX")
				.putExtra("current_screen_index", 1));
		shadowOf(Looper.getMainLooper()).idle();
		Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.melterio.launcher.XLauncher", restart.getComponent().getClassName());
		device.controller.newIntent(restart);
		device.frames(2);
		assertEquals(1, pages.getCurrentPage());
		assertEquals(1f, WallpaperOffsets.x, 1e-4f);
		// an index past the last page changes neither the page nor its dot
		launcher.sendBroadcast(new Intent("com.smartimanos.launcher.ACTION_SCREEN_INDEX")
				.putExtra("current_screen_index", 7));
		shadowOf(Looper.getMainLooper()).idle();
		device.controller.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		device.frames(2);
		assertEquals(1, pages.getCurrentPage());
		assertEquals(1, launcher.getCellLayout().getPageIndicator().getSelectedIndex());

		// a tenth of the width in two quick steps
		device.swipe(w * 0.5f, y, w * 0.6f, y, 2);
		assertEquals(0, pages.getCurrentPage());
	}

	@Test
	public void tapLaunchesTheAppWithItsCellBoundsAndAGoneActivityToasts() throws Exception {
		start();
		CellView cell = launcher.getPageView(0).findCellByIndex(0);
		AppInfo app = (AppInfo) cell.getInfo();
		float[] p = screen(cell);

		device.tap(p[0], p[1]);
		device.frames(45);
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(new ComponentName(app.packageName, app.componentName), started.getComponent());
		int w = (int) cell.getWidth(1), h = (int) cell.getHeight(1);
		assertEquals((p[0] - w / 2) + ";" + (p[1] - h / 2) + ";" + w + ";" + h, started.getStringExtra("cell_rect"));

		// The next app's activity goes away behind the launcher's back.
		CellView other = launcher.getPageView(0).findCellByIndex(1);
		app = (AppInfo) other.getInfo();
		shadowOf(launcher.getPackageManager()).removeActivity(new ComponentName(app.packageName, app.componentName));
		shadowOf(launcher.getApplication()).checkActivities(true);
		p = screen(other);
		device.tap(p[0], p[1]);
		device.frames(45);
		assertNull(shadowOf(launcher).getNextStartedActivity());
		assertEquals(launcher.getString(R$string.activity_not_found), ShadowToast.getTextOfLatestToast());
	}

	private long pinchDownTime;

	/** One touch event of one finger (DOWN, UP) or two (the rest) through the GL view. */
	void fingers(int action, float ax, float ay, float bx, float by) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN)
			pinchDownTime = now;
		int count = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP ? 1 : 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		float[][] xy = { { ax, ay }, { bx, by } };
		for (int i = 0; i < count; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[i][0];
			coords[i].y = xy[i][1];
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		MotionEvent e = MotionEvent.obtain(pinchDownTime, now, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		launcher.renderer.getGlView().dispatchTouchEvent(e);
		e.recycle();
		device.frames(1);
	}

	/** Two fingers close in on a point above the dock (or spread from it), a bit more up-down than sideways. */
	void pinch(boolean in) {
		float cx = LauncherStart.WIDTH / 2f, cy = LauncherStart.HEIGHT / 2f - 20;
		float[] steps = in ? new float[] { 3, 2, 1 } : new float[] { 1, 2, 3 };
		int second = MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		float s = steps[0];
		fingers(MotionEvent.ACTION_DOWN, cx - 35 * s, cy - 40 * s, 0, 0);
		fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << second), cx - 35 * s, cy - 40 * s, cx + 35 * s, cy + 40 * s);
		for (float t : steps) {
			fingers(MotionEvent.ACTION_MOVE, cx - 35 * t, cy - 40 * t, cx + 35 * t, cy + 40 * t);
			s = t;
		}
		fingers(MotionEvent.ACTION_POINTER_UP | (1 << second), cx - 35 * s, cy - 40 * s, cx + 35 * s, cy + 40 * s);
		fingers(MotionEvent.ACTION_UP, cx - 35 * s, cy - 40 * s, 0, 0);
		device.frames(60);
	}

	@Test
	public void pinchSettingButtonBackAndOverviewTapSwitchModes() throws Exception {
		start();
		pinch(true);
		assertEquals(PageMode.COMPLEX, pages.getMode());
		pinch(false);
		assertEquals(PageMode.SIMPLE, pages.getMode());
		// The title bars, drawn over the dock's top, are gone again: a swipe up there opens the menu dock.
		SmartDock dock = launcher.getCellLayout().getHotseat();
		float top = screen(dock)[1] - dock.getHeight(1) / 4;
		device.swipe(LauncherStart.WIDTH / 2, top, LauncherStart.WIDTH / 2, top - 120, 8);
		assertEquals(PageMode.SIMPLE, pages.getMode());
		assertEquals(1f, launcher.getCellLayout().getDockPanel().getFrameView().progress, 0f);
		launcher.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		device.frames(40);

		pinch(true);
		float[] b = screen(dock.settingButton);
		device.tap(b[0], b[1]);
		device.frames(60);
		assertEquals(PageMode.EDIT, pages.getMode());
		b = screen(dock.settingButton);
		device.tap(b[0], b[1]);
		device.frames(60);
		assertEquals(PageMode.COMPLEX, pages.getMode());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		launcher.dispatchKeyEvent(back);
		launcher.dispatchKeyEvent(KeyEvent.changeAction(back, KeyEvent.ACTION_UP));
		device.frames(60);
		assertEquals(PageMode.SIMPLE, pages.getMode());

		pinch(true);
		float[] q = screen(launcher.getPageView(1));
		device.tap(q[0], q[1]);
		device.frames(60);
		assertEquals(PageMode.SIMPLE, pages.getMode());
		assertEquals(1, pages.getCurrentPage());
	}
}
