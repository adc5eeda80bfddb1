package com.a.dock;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.MotionEvent;

import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.launcher.LauncherStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchJobsTest {

	LauncherStart device;
	Launcher launcher;

	void start() throws InterruptedException {
		device = new LauncherStart().start(30);
		launcher = device.launcher;
		for (int i = 0; i < 300 && launcher.getPageView(0) == null; i++) {
			device.frames(1);
			Thread.sleep(10);
		}
		for (int i = 0; i < 3; i++) {
			device.touch(MotionEvent.ACTION_DOWN, 10, 10);
			device.touch(MotionEvent.ACTION_UP, 10, 10);
		}
		device.frames(60);
	}

	@Test
	public void probe2() throws Exception {
		start();
		PagedView pages = launcher.getCellLayout().getPageGroup();
		System.out.println("PROBE " + device.describe());
		System.out.println("PROBE token " + launcher.renderer.getGlView().getWindowToken());
		float w = LauncherStart.WIDTH, h = LauncherStart.HEIGHT;
		device.swipe(w * 0.8f, h / 2, w * 0.2f, h / 2, 8);
		System.out.println("PROBE after left swipe page " + pages.getCurrentPage());
		device.swipe(w * 0.2f, h / 2, w * 0.8f, h / 2, 8);
		System.out.println("PROBE after right swipe page " + pages.getCurrentPage());
	}
}
