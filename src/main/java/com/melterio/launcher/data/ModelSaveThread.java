/*
 * Runs on its own thread and writes the title and icon of each cached app item in
 * LauncherModel.itemsById back to its database row. Items of type 1 and other types are passed
 * over without a write.
 */
package com.melterio.launcher.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import java.util.Iterator;
import java.util.Map;

final class ModelSaveThread extends Thread {
    final Context context;

    ModelSaveThread(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        super.run();
        ContentResolver cr = context.getContentResolver();
        // LauncherModel.itemsById must be set before start(), since it is iterated with no null
        // check.
        Iterator<Map.Entry<Long, ItemInfo>> iterator = LauncherModel.itemsById.entrySet()
                .iterator();
        // One ContentValues object is reused for every item. Each app item overwrites both the
        // title and icon keys, so no value from the previous item carries over.
        ContentValues values = new ContentValues();
        while (iterator.hasNext()) {
            Map.Entry<Long, ItemInfo> entry = iterator.next();
            ItemInfo item = entry.getValue();
            switch (item.itemType) {
                case 0:
                    AppInfo appInfo = (AppInfo) item;
                    values.put("title",
                            appInfo.title.toString());
                    values.put("icon", appInfo.icon);
                    // The row is matched on its _id, which is the item's itemId.
                    cr.update(LauncherProvider.itemInfosUri, values, "_id ='"
                            + appInfo.itemId + "'", null);
                    // the icon bytes are persisted now, release them
                    appInfo.icon = null;
                    break;
                case 1:
                    ShortcutInfo shortcutInfo = (ShortcutInfo) item;
                    break;
                default:
                    break;
            }
        }
    }
}
