package com.renrolin.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.MotionEvent;

import com.a.dock.CellView;
import com.a.dock.PageView;
import com.melterio.launcher.data.LauncherProvider;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.launcher.LauncherStart;
import com.melterio.math.Vector3;
import com.melterio.view.Rectangle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The drag jobs through the Launcher (issue 11): touches go in through its GL view, frames are
 * drawn, results are read from the desktop and the launcher's database.
 */
@RunWith(RobolectricTestRunner.class)
public class DragJobsTest {

	LauncherStart device;
	Launcher launcher;

	void start() {
		device = new LauncherStart().start(6);
		launcher = device.launcher;
	}

	/** Screen point of a view's centre: the scene's y runs up from the bottom. */
	float[] screen(Rectangle view) {
		Vector3 c = view.getCenter(1);
		return new float[] { c.x, LauncherStart.HEIGHT - c.y };
	}

	/** Presses, waits past the long-press delay and draws the frame that delivers it. */
	void hold(float[] p) throws InterruptedException {
		device.touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
		Thread.sleep(450);
		device.frames(10);
	}

	/** Moves the held finger to q in steps and lifts it there. */
	void dragAndDrop(float[] p, float[] q) {
		for (int i = 1; i <= 10; i++) {
			device.touch(MotionEvent.ACTION_MOVE, p[0] + (q[0] - p[0]) * i / 10, p[1] + (q[1] - p[1]) * i / 10);
		}
		device.frames(20);
		device.touch(MotionEvent.ACTION_UP, q[0], q[1]);
		device.frames(90);
	}

	/** cellIndex and pageIndex of the item's row in the launcher's database. */
	int[] savedPlace(long itemId) {
		Cursor c = launcher.getContentResolver().query(LauncherProvider.itemInfosUri, null, "_id=?",
				new String[] { String.valueOf(itemId) }, null);
		try {
			if (!c.moveToFirst())
				return null;
			return new int[] { c.getInt(c.getColumnIndex("cellIndex")), c.getInt(c.getColumnIndex("pageIndex")) };
		} finally {
			c.close();
		}
	}

	@Test
	public void dragIconToAnotherCellIsSaved() throws Exception {
		start();
		PageView page = launcher.getPageView(0);
		CellView first = page.findCellByIndex(0);
		long itemId = first.getInfo().itemId;
		float[] target = screen(page.findCellByIndex(2));

		hold(screen(first));
		assertTrue(launcher.getDragController().isDragging());
		dragAndDrop(screen(first), target);

		assertFalse(launcher.getDragController().isDragging());
		assertEquals(2, page.findCellByItemId(itemId).getBucketIndex());
		assertEquals(2, savedPlace(itemId)[0]);
	}
}
