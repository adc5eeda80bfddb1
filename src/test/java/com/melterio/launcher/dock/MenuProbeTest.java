package com.melterio.launcher.dock;

import android.view.KeyEvent;

import com.melterio.launcher.grid.GridView2;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.launcher.LauncherStart;
import com.melterio.view.XView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuProbeTest {
	@Test
	public void probe() throws Exception {
		LauncherStart device = new LauncherStart().start(6);
		Launcher launcher = device.launcher;
		for (int i = 0; i < 3; i++) device.tap(LauncherStart.WIDTH / 2, 40);
		MenuDock menu = launcher.getCellLayout().getDockPanel().getFrameView();
		launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		device.frames(40);
		System.out.println("progress " + menu.progress + " screen " + LauncherStart.WIDTH + "x" + LauncherStart.HEIGHT);
		java.lang.reflect.Field f = MenuDock.class.getDeclaredField("backPage");
		f.setAccessible(true);
		GridView2[] pages = { menu.onEnd(), (GridView2) f.get(menu) };
		for (GridView2 p : pages) {
			System.out.println("page " + p.getPosition(1) + " " + p.getWidth(1) + "x" + p.getHeight(1));
			for (int i = 0; i < p.numChildren(); i++) {
				XView c = p.getChildAt(i); if (!(c instanceof com.melterio.view.Rectangle)) continue; com.melterio.view.Rectangle r=(com.melterio.view.Rectangle)c;
				System.out.println("  " + c.getName() + " " + r.getPosition(1) + " " + r.getWidth(1) + "x" + r.getHeight(1));
			}
		}
	}
}
