package com.renrolin.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.melterio.launcher.launcher.LauncherStart.screen;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.a.dock.CellView;
import com.a.dock.Direction;
import com.a.dock.PageMode;
import com.a.dock.PageView;
import com.a.dock.PagedView;
import com.a.dock.SmartDock;
import com.a.dock.Workspace;
import com.melterio.launcher.data.AppInfo;
import com.melterio.launcher.data.LauncherModel;
import com.melterio.launcher.data.LauncherProvider;
import com.melterio.launcher.data.ShortcutInfo;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.launcher.LauncherStart;
import com.melterio.view.Rectangle;
import com.melterio.view.XViewGroup;
import com.melterio.launcher.dock.MenuJobsTest;

import com.welrovan.workspace.LauncherConfig2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The drag jobs through the Launcher: touches go in through its GL view, frames are
 * drawn, results are read from the desktop and the launcher's database.
 */
@RunWith(RobolectricTestRunner.class)
public class DragJobsTest {

	@Rule
	public LauncherStart device = new LauncherStart();
	Launcher launcher;

	void start() throws InterruptedException {
		launcher = device.start(6).launcher;
		device.passHints();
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
		// The finger rests on the target: cells that made room have settled, and the next move
		// is seen there.
		device.frames(20);
		device.touch(MotionEvent.ACTION_MOVE, q[0] + 1, q[1]);
		device.frames(20);
		device.touch(MotionEvent.ACTION_UP, q[0] + 1, q[1]);
		device.frames(90);
	}

	/** Holds the icon at p, carries it to the right edge and keeps it there; returns that point. */
	float[] holdAtTheRightEdge(float[] p) throws InterruptedException {
		float[] edge = { LauncherStart.WIDTH - 1, p[1] };
		hold(p);
		for (int i = 1; i <= 10; i++) {
			device.touch(MotionEvent.ACTION_MOVE, p[0] + (edge[0] - 1 - p[0]) * i / 10, p[1]);
		}
		device.frames(20);
		device.touch(MotionEvent.ACTION_MOVE, edge[0], edge[1]);
		device.frames(60);
		return edge;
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
		long second = page.findCellByIndex(1).getInfo().itemId, third = page.findCellByIndex(2).getInfo().itemId;
		// a little right of the third cell's centre, so the lifted icon's centre is past it
		float[] target = screen(page.findCellByIndex(2));
		target[0] += (screen(page.findCellByIndex(3))[0] - target[0]) * 0.3f;

		hold(screen(first));
		assertTrue(launcher.getDragController().isDragging());
		dragAndDrop(screen(first), target);

		assertFalse(launcher.getDragController().isDragging());
		assertEquals(2, page.findCellByItemId(itemId).getBucketIndex());
		assertEquals(2, savedPlace(itemId)[0]);
		// the icons it passed moved back one cell each
		assertEquals(0, savedPlace(second)[0]);
		assertEquals(1, savedPlace(third)[0]);
	}

	@Test
	public void overviewDropBeforeACellOfAFullPageOpensThatSlot() throws Exception {
		launcher = device.start(36).launcher;
		device.passHints();
		launcher.getCellLayout().switchMode(0);
		device.frames(60);
		// The drop's preview shifts cells up to the last page of the group, or the last page there is.
		int pages = launcher.getCellLayout().getPageGroup().getPageCount();
		assertEquals(pages - 1, launcher.findPage(pages + 2, Direction.LEFT));
		PageView full = launcher.getPageView(0);
		CellView moved = launcher.getPageView(2).findCellByIndex(0);
		long itemId = moved.getInfo().itemId, pushed = full.findCellByIndex(15).getInfo().itemId;
		// a little left of cell 5's centre
		float[] target = screen(full.findCellByIndex(5));
		target[0] -= (screen(full.findCellByIndex(6))[0] - target[0]) * 0.3f;

		hold(screen(moved));
		dragAndDrop(screen(moved), target);
		assertEquals(0, savedPlace(itemId)[1]);
		assertEquals(5, savedPlace(itemId)[0]);
		// the page's last icon went on to the next page
		assertEquals(1, savedPlace(pushed)[1]);

		// Over the upper part of page 2, below page 0, the drag stays on page 2.
		PageView lower = launcher.getPageView(2);
		CellView first = lower.findCellByIndex(0);
		itemId = first.getInfo().itemId;
		target = screen(lower.findCellByIndex(2));
		target[0] += (screen(lower.findCellByIndex(3))[0] - target[0]) * 0.3f;
		hold(screen(first));
		dragAndDrop(screen(first), target);
		assertEquals(2, savedPlace(itemId)[1]);
		assertEquals(2, savedPlace(itemId)[0]);
		// and a tap there opens page 2
		float[] upper = screen(lower.findCellByIndex(0));
		device.tap(upper[0], upper[1]);
		assertEquals(PageMode.SIMPLE, launcher.getCellLayout().getPageGroup().getMode());
		assertEquals(2, launcher.getCellLayout().getPageGroup().getCurrentPage());
	}

	@Test
	public void dragIconIntoTheDockIsSaved() throws Exception {
		start();
		CellView first = launcher.getPageView(0).findCellByIndex(0);
		long itemId = first.getInfo().itemId, second = launcher.getPageView(0).findCellByIndex(1).getInfo().itemId;
		SmartDock dock = launcher.getCellLayout().getHotseat();
		int before = dock.getCells().size();

		hold(screen(first));
		// into the dock, left of where the trash stands for an empty dock
		dragAndDrop(screen(first), new float[] { LauncherStart.WIDTH / 5f, screen(dock)[1] });

		assertEquals(before + 1, dock.getCells().size());
		assertNotNull(dock.findCellById(itemId));
		Cursor c = launcher.getContentResolver().query(LauncherProvider.itemInfosUri, null, "_id=?",
				new String[] { String.valueOf(itemId) }, null);
		assertTrue(c.moveToFirst());
		assertEquals(-101, c.getInt(c.getColumnIndex("area")));
		c.close();
		// the page closed up behind it
		assertEquals(0, savedPlace(second)[0]);
	}

	@Test
	public void appDroppedOnTrashAsksToUninstallIt() throws Exception {
		start();
		CellView first = launcher.getPageView(0).findCellByIndex(0);
		String pkg = ((AppInfo) first.getInfo()).packageName;
		SmartDock dock = launcher.getCellLayout().getHotseat();

		hold(screen(first));
		device.frames(20);
		// over the trash, down in the dock zone
		dragAndDrop(screen(first), new float[] { screen(dock.getTrash())[0], screen(dock)[1] });
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(confirm);
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent delete = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:" + pkg, delete.getDataString());
	}

	@Test
	public void holdOnEmptySpotShowsOverlayAndTogglesSnow() throws Exception {
		start();
		Workspace workspace = launcher.getCellLayout();
		PageView page = launcher.getPageView(0);
		CellView emptyCell = null;
		for (int i = page.getCellCount() - 1; emptyCell == null && i >= 0; i--) {
			CellView cell = page.getCellByIndex(i);
			if (cell != null && cell.getInfo() == null)
				emptyCell = cell;
		}
		float[] empty = screen(emptyCell);

		// Lifted before the long press, the overlay goes and the snow does not start.
		device.touch(MotionEvent.ACTION_DOWN, empty[0], empty[1]);
		device.frames(3);
		SelectionOverlay overlay = (SelectionOverlay) child(workspace, SelectionOverlay.class);
		assertTrue(overlay.isVisible());
		device.touch(MotionEvent.ACTION_UP, empty[0], empty[1]);
		assertFalse(overlay.isVisible());
		assertNull(child(workspace, ParticleLayer.class));

		// While the finger rests, the overlay shows under it; when the long press fires, it goes
		// and the snow starts.
		device.touch(MotionEvent.ACTION_DOWN, empty[0], empty[1]);
		device.frames(3);
		assertTrue(overlay.isVisible());
		Thread.sleep(450);
		device.frames(5);
		device.touch(MotionEvent.ACTION_UP, empty[0], empty[1]);

		assertFalse(overlay.isVisible());
		assertNotNull(child(workspace, ParticleLayer.class));
	}

	@Test
	public void touchEffectOffShowsNoOverlayNorSnow() throws Exception {
		start();
		// The settings screen stores the switch off; the launcher applies it on its next resume.
		PreferenceManager.getDefaultSharedPreferences(launcher).edit().putBoolean("pref_touch_point_effect", false).commit();
		LauncherModel.setLoaded(true);
		device.controller.pause().resume();
		device.frames(2);
		Workspace workspace = launcher.getCellLayout();
		PageView page = launcher.getPageView(0);
		float[] empty = screen(page.getCellByIndex(page.getCellCount() - 1));
		device.touch(MotionEvent.ACTION_DOWN, empty[0], empty[1]);
		device.frames(3);
		assertFalse(((SelectionOverlay) child(workspace, SelectionOverlay.class)).isVisible());
		Thread.sleep(450);
		device.frames(5);
		device.touch(MotionEvent.ACTION_UP, empty[0], empty[1]);
		assertNull(child(workspace, ParticleLayer.class));
		// The flag is static: back to the default for the tests after this one.
		PreferenceManager.getDefaultSharedPreferences(launcher).edit().clear().commit();
		LauncherConfig2.loadTouchPointEffect(launcher);
	}

	@Test
	public void editModeSelectionMovesAsAStackToAnotherPage() throws Exception {
		start();
		Workspace workspace = launcher.getCellLayout();
		workspace.switchMode(0);
		device.frames(60);
		workspace.switchMode(1);
		device.frames(60);
		assertEquals(PageMode.EDIT, workspace.getPageGroup().getMode());
		PageView page = launcher.getPageView(0);
		CellView a = page.findCellByIndex(0), b = page.findCellByIndex(1);
		long idA = a.getInfo().itemId, idB = b.getInfo().itemId, idC = page.findCellByIndex(2).getInfo().itemId;

		// near the lower left corner of an icon, the overview's page behind is nearly as close
		device.tap(screen(a)[0] - 0.4f * a.getWidth(1), screen(a)[1] + 0.4f * a.getHeight(1));
		device.tap(screen(b)[0] - 0.4f * b.getWidth(1), screen(b)[1] + 0.4f * b.getHeight(1));
		FolderPanel panel = launcher.getFolderController();
		assertTrue(panel.containsItem(a) && panel.containsItem(b));

		// holding a selected icon stacks the selection and lifts it
		hold(screen(b));
		device.frames(60);
		dragAndDrop(screen(b), screen(launcher.getPageView(1)));

		assertEquals(1, savedPlace(idA)[1]);
		assertEquals(1, savedPlace(idB)[1]);
		// the page they left closed up
		assertEquals(0, savedPlace(idC)[0]);
	}

	@Test
	public void iconHeldAtTheScreenEdgeTurnsTheRingAndDropsOnTheNextPage() throws Exception {
		start();
		PageView page = launcher.getPageView(0);
		CellView first = page.findCellByIndex(0);
		long itemId = first.getInfo().itemId, second = page.findCellByIndex(1).getInfo().itemId;

		// held at the edge: after the repeat delay the ring turns up, a repeat later the next page
		float[] edge = holdAtTheRightEdge(screen(first));
		assertEquals(PageMode.AROUND, launcher.getCellLayout().getPageGroup().getMode());
		device.frames(60);
		assertEquals(1, launcher.getCellLayout().getPageGroup().getCurrentPage());
		dragAndDrop(edge, new float[] { LauncherStart.WIDTH / 2f, LauncherStart.HEIGHT / 2f });

		assertEquals(1, savedPlace(itemId)[1]);
		assertEquals(0, savedPlace(second)[0]);
	}

	@Test
	public void ringEnteredFromTheLastPageWithAHiddenPageIsCentredOnIt() throws Exception {
		// three pages: popular apps, tools and the others
		LauncherStart.installApp("com.tencent.mm", "Chat");
		LauncherStart.installApp("com.miui.player", "Player");
		start();
		PagedView pages = launcher.getCellLayout().getPageGroup();
		// in the overview's page edit the eye hides the middle page; a tap opens the last page
		launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		device.frames(40);
		MenuJobsTest.tapMenuCell(device, 0, 1);
		float[] button = screen(launcher.getCellLayout().getHotseat().settingButton);
		device.tap(button[0], button[1]);
		device.frames(30);
		float[] eye = screen((Rectangle) ((XViewGroup) pages.getItemAt(1).getChildAt(1)).getChildAt(0));
		device.tap(eye[0], eye[1]);
		device.frames(30);
		device.tap(button[0], button[1]);
		device.frames(30);
		float[] p = screen(pages.getItemAt(2).findCellByIndex(0));
		device.tap(p[0], p[1]);
		assertEquals(2, pages.getSimplePageCount());
		assertEquals(2, pages.getCurrentPage());

		holdAtTheRightEdge(screen(pages.getItemAt(2).findCellByIndex(0)));
		assertEquals(PageMode.AROUND, pages.getMode());
		// the page held from faces the user, not the one after it
		assertEquals(LauncherStart.WIDTH / 2f, screen(pages.getItemAt(2))[0], 1f);
	}

	@Test
	public void cancelOnTheTrashDialogPutsTheIconBack() throws Exception {
		start();
		PageView page = launcher.getPageView(0);
		CellView first = page.findCellByIndex(0);
		long itemId = first.getInfo().itemId;
		SmartDock dock = launcher.getCellLayout().getHotseat();

		hold(screen(first));
		device.frames(20);
		dragAndDrop(screen(first), new float[] { screen(dock.getTrash())[0], screen(dock)[1] });
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		device.frames(60);

		assertNull(shadowOf(launcher).getNextStartedActivity());
		assertFalse(launcher.getDragController().isDragging());
		assertTrue(page.findCellByItemId(itemId).isVisible());
	}

	@Test
	public void shortcutDroppedOnTrashIsRemovedAfterTheConfirm() throws Exception {
		start();
		Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN)
				.setComponent(new ComponentName("com.example.app0", "com.example.app0.Main")));
		install.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Alpha");
		install.putExtra(Intent.EXTRA_SHORTCUT_ICON, Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
		install.setPackage(launcher.getPackageName());
		launcher.sendBroadcast(install);
		device.frames(5);
		CellView shortcut = null;
		PageView page = launcher.getPageView(0);
		for (int i = 0; i < page.getCellCount(); i++) {
			CellView cell = page.getCellByIndex(i);
			if (cell != null && cell.getInfo() instanceof ShortcutInfo)
				shortcut = cell;
		}
		long itemId = shortcut.getInfo().itemId;
		SmartDock dock = launcher.getCellLayout().getHotseat();

		hold(screen(shortcut));
		device.frames(20);
		dragAndDrop(screen(shortcut), new float[] { screen(dock.getTrash())[0], screen(dock)[1] });
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		device.frames(10);
		Thread.sleep(200);

		assertNull(savedPlace(itemId));
		assertNull(page.findCellByItemId(itemId));
	}

	static Object child(XViewGroup group, Class<?> type) {
		for (int i = 0; i < group.numChildren(); i++) {
			if (type.isInstance(group.getChildAt(i)))
				return group.getChildAt(i);
		}
		return null;
	}
}
