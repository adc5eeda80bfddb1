package com.melterio.launcher.data;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * A package is gone: its rows are deleted, dropped from the cache, and the observer removes
 * their icons.
 */
final class PackageRemoveTask extends BaseTask {
    final ContentResolver resolver;
    final String packageName;

    PackageRemoveTask(int index, String name, ContentResolver cr, String packageName) {
        super(index, name);
        this.resolver = cr;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        ArrayList<Long> ids = new ArrayList<Long>();
        Cursor cursor = resolver.query(LauncherProvider.itemInfosUri, new String[] { "_id" },
                "packageName=?", new String[] { packageName }, null);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        resolver.delete(LauncherProvider.itemInfosUri, "packageName=?", new String[] { packageName });
        for (Long id : ids) {
            ItemInfo item = (ItemInfo) LauncherModel.itemsById.remove(id);
            if (item != null && LauncherModel.dataObserver != null) {
                LauncherModel.dataObserver.onWidgetRemoved(item);
            }
        }
    }
}
