/*
 * A single test drives LauncherProvider through the ContentResolver on both of its tables. It
 * inserts an item, updates it through the URI the insert returned and queries it back. It then
 * bulk-inserts two pages, deletes one by title and the item by id, and checks that the item table
 * is empty.
 */
package com.melterio.launcher.data;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher's content provider on both tables. */
@RunWith(RobolectricTestRunner.class)
public class LauncherProviderTest {

	@Test
	public void queryInsertUpdateDeleteOnItemsAndPages() {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues item = new ContentValues();
		item.put("itemType", 0);
		item.put("area", -100);
		item.put("pageIndex", 0);
		item.put("cellIndex", 3);
		item.put("title", "Clock");
		// The returned URI carries the new row's id, which parseId reads again further down.
		Uri itemUri = cr.insert(LauncherProvider.itemInfosUri, item);
		ContentValues move = new ContentValues();
		move.put("cellIndex", 5);
		// Updating through the item URI touches just that row, so the count is 1.
		assertEquals(1, cr.update(itemUri, move, null, null));
		Cursor c = cr.query(itemUri, new String[] { "title", "cellIndex" }, null, null, null);
		c.moveToFirst();
		assertEquals("Clock", c.getString(0));
		assertEquals(5, c.getInt(1));
		c.close();

		// Two pages, indexes 0 and 1, built by page().
		ContentValues[] pages = { page(0, "common"), page(1, "tools") };
		assertEquals(2, cr.bulkInsert(LauncherProvider.pageInfosUri, pages));
		c = cr.query(LauncherProvider.pageInfosUri, null, null, null, "pageIndex ASC");
		assertEquals(2, c.getCount());
		c.close();
		// The selection removes only the "tools" page; "common" stays.
		assertEquals(1, cr.delete(LauncherProvider.pageInfosUri, "pageTitle=?", new String[] { "tools" }));
		assertEquals(1, cr.delete(LauncherProvider.itemInfosUri, "_id=?",
				new String[] { String.valueOf(ContentUris.parseId(itemUri)) }));
		c = cr.query(LauncherProvider.itemInfosUri, null, null, null, null);
		// The only inserted item is gone, so the table is empty.
		assertEquals(0, c.getCount());
		c.close();
	}

	/**
	 * Fills the four page columns, with status and containment set to 0.
	 */
	private static ContentValues page(int index, String title) {
		ContentValues v = new ContentValues();
		v.put("pageIndex", index);
		v.put("pageTitle", title);
		v.put("status", 0);
		v.put("containment", 0);
		return v;
	}
}
