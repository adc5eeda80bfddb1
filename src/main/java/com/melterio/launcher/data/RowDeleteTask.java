package com.melterio.launcher.data;

import android.content.ContentResolver;

/**
 * Deletes one item row and drops it from the item cache.
 */
final class RowDeleteTask implements Runnable {
    final ContentResolver resolver;
    final long rowId;

    RowDeleteTask(ContentResolver cr, long id) {
        this.resolver = cr;
        this.rowId = id;
    }

    @Override
    public void run() {
        resolver.delete(LauncherProvider.itemInfosUri, "_id=?", new String[] { String.valueOf(rowId) });
        LauncherModel.itemsById.remove(rowId);
    }
}
