package com.melterio.launcher.data;

import android.content.ContentResolver;
import android.content.ContentValues;

/**
 * Sets or clears an item's newlyInstalled flag.
 */
final class InstalledFlagUpdater implements Runnable {
    final boolean flag;
    final ContentResolver resolver;
    final long rowId;

    InstalledFlagUpdater(boolean flag, ContentResolver cr, long id) {
        this.flag = flag;
        this.resolver = cr;
        this.rowId = id;
    }

    @Override
    public void run() {
        ContentValues values = new ContentValues();
        values.put("newlyInstalled", flag ? 1 : 0);
        resolver.update(LauncherProvider.itemInfosUri, values, "_id=?", new String[] { String.valueOf(rowId) });
    }
}
