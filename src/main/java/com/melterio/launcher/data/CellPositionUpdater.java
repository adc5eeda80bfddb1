package com.melterio.launcher.data;

import android.content.ContentResolver;
import android.content.ContentValues;

/**
 * Writes an item's page and cell.
 */
final class CellPositionUpdater implements Runnable {
    final int pageIndex;
    final int cellIndex;
    final ContentResolver resolver;
    final long rowId;

    CellPositionUpdater(int pageIndex, int cellIndex, ContentResolver cr, long id) {
        this.pageIndex = pageIndex;
        this.cellIndex = cellIndex;
        this.resolver = cr;
        this.rowId = id;
    }

    @Override
    public void run() {
        ContentValues values = new ContentValues();
        values.put("pageIndex", pageIndex);
        values.put("cellIndex", cellIndex);
        resolver.update(LauncherProvider.itemInfosUri, values, "_id=?", new String[] { String.valueOf(rowId) });
    }
}
