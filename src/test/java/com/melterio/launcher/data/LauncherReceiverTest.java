/*
 * Runs shortcut broadcasts against a launcher started by the LauncherStart rule with start(1). An
 * install broadcast sent to the launcher's own package must show "[Alpha]" in describe() after a
 * few frames. The stored shortcut is then reloaded from the provider and checked. A removal
 * broadcast for the same intent must then delete the itemType=1 rows and the label.
 */
package com.melterio.launcher.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.melterio.launcher.launcher.LauncherStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shortcut broadcasts to LauncherReceiver, on a started launcher. */
@RunWith(RobolectricTestRunner.class)
public class LauncherReceiverTest {

	@Rule
	public LauncherStart desktop = new LauncherStart();
	/**
	 * The same target intent goes into both the install and the removal broadcasts, so the removal
	 * refers to the shortcut that was installed.
	 */
	private final Intent target = new Intent(Intent.ACTION_MAIN)
			.setComponent(new ComponentName("com.example.app0", "com.example.app0.Main"));

	@Test
	public void installShortcutSurvivesReloadAndShortcutRemovedDeletesIt() {
		desktop.start(1);
		Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
		install.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Alpha");
		install.putExtra(Intent.EXTRA_SHORTCUT_ICON, Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
		// Limits delivery to the launcher's own package.
		install.setPackage(desktop.launcher.getPackageName());
		desktop.launcher.sendBroadcast(install);
		// Five frames let the desktop handle the broadcast before describe() is read.
		desktop.frames(5);
		assertTrue(desktop.describe(), desktop.describe().contains("[Alpha]"));

		// Clearing the static map means any ShortcutInfo found afterwards was read from the
		// provider by loadItemsFromDatabase.
		LauncherModel.itemsById.clear();
		LauncherModel.loadItemsFromDatabase(desktop.launcher);
		ShortcutInfo shortcut = null;
		// If there are several shortcuts the last one wins; if there are none, shortcut stays null
		// and the next line throws, which fails the test.
		for (Object item : LauncherModel.itemsById.values()) {
			if (item instanceof ShortcutInfo) {
				shortcut = (ShortcutInfo) item;
			}
		}
		// A non-negative cellIndex shows the shortcut was stored with a cell.
		assertTrue(shortcut.cellIndex >= 0);
		// saved again, the row keeps the shortcut's own intent
		assertEquals(target.toUri(0), LauncherModel.toContentValues(shortcut).getAsString("intent"));

		Intent remove = new Intent("com.melterio.launcher.shortcut_removed");
		remove.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
		remove.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Alpha");
		remove.setPackage(desktop.launcher.getPackageName());
		desktop.launcher.sendBroadcast(remove);
		desktop.frames(5);
		// After the removal no rows with itemType 1 are left.
		assertEquals(0, count(desktop, "itemType=1"));
		assertFalse(desktop.describe(), desktop.describe().contains("[Alpha]"));
	}

	/**
	 * Counts item rows that match a raw where clause.
	 */
	private static int count(LauncherStart desktop, String where) {
		Cursor c = desktop.launcher.getContentResolver().query(LauncherProvider.itemInfosUri, null, where, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}
}
