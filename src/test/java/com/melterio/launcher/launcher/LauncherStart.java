package com.melterio.launcher.launcher;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import com.a.dock.CellView;
import com.a.dock.PageView;
import com.a.dock.PagedView;
import com.a.dock.Workspace;
import com.melterio.app.XContext;
import com.melterio.launcher.data.AppInfo;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.data.LauncherModel;
import com.melterio.launcher.data.ShortcutInfo;
import com.melterio.math.Vector3;
import com.melterio.view.Rectangle;

/**
 * The start: runs the Launcher as the home screen under Robolectric and plays the device's part only
 * (installed apps, the GL surface created and sized, frames drawn, touches delivered through the GL
 * view), then prints what the desktop holds. Run with `mvn -q test -Dtest=LauncherStart`. The job
 * tests take it as a rule, so each lets the model's worker end its work before the next test.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherStart extends ExternalResource {

	/** The screen's size in pixels, set by start(). */
	public static int WIDTH, HEIGHT;

	public ActivityController<Launcher> controller;
	public Launcher launcher;
	public XContext xContext;
	private long downTime;

	/** Installs a launchable app, as the device has it. */
	public static void installApp(String pkg, String label) {
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName component = new ComponentName(pkg, pkg + ".Main");
		ActivityInfo activity = packages.addActivityIfNotPresent(component);
		activity.nonLocalizedLabel = label;
		activity.applicationInfo.nonLocalizedLabel = label;
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(component, filter);
	}

	/** Starts the Launcher, creates and sizes its GL surface and draws frames until the desktop is built. */
	public LauncherStart start(int apps) {
		for (int i = 0; i < apps; i++) {
			installApp("com.example.app" + i, "App " + i);
		}
		controller = Robolectric.buildActivity(Launcher.class).setup();
		launcher = controller.get();
		xContext = launcher.renderer;
		xContext.onSurfaceCreated(null, null);
		// The surface fills the screen, as on the device.
		DisplayMetrics screen = launcher.getResources().getDisplayMetrics();
		WIDTH = screen.widthPixels;
		HEIGHT = screen.heightPixels;
		xContext.onSurfaceChanged(null, WIDTH, HEIGHT);
		// The model loads on a worker thread: draw frames until the loading dialog goes.
		long deadline = System.nanoTime() + 30_000_000_000L;
		while (launcher.loadingDialog.isShowing() && System.nanoTime() < deadline) {
			frames(1);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		frames(60);
		return this;
	}

	/** The first start shows three hints; each touch steps them on and is used up by them. */
	public void passHints() {
		for (int i = 0; i < 3; i++) {
			touch(MotionEvent.ACTION_DOWN, 10, 10);
			touch(MotionEvent.ACTION_UP, 10, 10);
		}
	}

	/**
	 * The model's worker thread lives as long as the run: drops what the test left queued on it
	 * and waits for the task in hand, so no load of this test runs into the next one.
	 */
	@After
	@Override
	public void after() {
		CountDownLatch idle = new CountDownLatch(1);
		LauncherModel.getWorkerHandler().removeCallbacksAndMessages(null);
		if (LauncherModel.getWorkerHandler().post(idle::countDown)) {
			try {
				idle.await(30, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Draws n frames, 16 ms apart, running what the main thread has queued in between. */
	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			xContext.onDrawFrame(null);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Delivers one touch event through the GL view, then draws a frame so the queue is drained. */
	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = now;
		}
		MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
		xContext.getGlView().dispatchTouchEvent(event);
		event.recycle();
		frames(1);
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(30);
	}

	/** Presses at (x0, y0), moves to (x1, y1) in steps, and lifts. */
	public void swipe(float x0, float y0, float x1, float y1, int steps) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		for (int i = 1; i <= steps; i++) {
			touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps);
		}
		touch(MotionEvent.ACTION_UP, x1, y1);
		frames(60);
	}

	/** Screen point of a view's centre: the scene's y runs up from the bottom. */
	public static float[] screen(Rectangle view) {
		Vector3 c = view.getCenter(1);
		return new float[] { c.x, HEIGHT - c.y };
	}

	public static CharSequence label(ItemInfo info) {
		return info instanceof AppInfo ? ((AppInfo) info).title : ((ShortcutInfo) info).title;
	}

	/** What the desktop holds: pages with their icons' labels, the dock, the mode. */
	public String describe() {
		StringBuilder out = new StringBuilder();
		Workspace workspace = launcher.getCellLayout();
		PagedView pages = workspace.getPageGroup();
		out.append("mode: ").append(pages.getMode()).append('\n');
		out.append("current page: ").append(pages.getCurrentPage()).append('\n');
		for (int p = 0; p < pages.getPageCount(); p++) {
			PageView page = pages.getItemAt(p);
			out.append("page ").append(p).append(':');
			for (int c = 0; c < page.getCellCount(); c++) {
				CellView cell = page.findCellByIndex(c);
				if (cell != null && cell.getInfo() != null) {
					out.append(" [").append(label(cell.getInfo())).append(']');
				}
			}
			out.append('\n');
		}
		out.append("dock:");
		for (CellView cell : workspace.getHotseat().getCells()) {
			if (cell.getInfo() != null) {
				out.append(" [").append(label(cell.getInfo())).append(']');
			}
		}
		return out.append('\n').toString();
	}

	@Test
	public void start() {
		installApp("com.android.dialer", "Phone");
		installApp("com.android.contacts", "Contacts");
		installApp("com.android.browser", "Browser");
		System.out.print(start(20).describe());
	}
}
