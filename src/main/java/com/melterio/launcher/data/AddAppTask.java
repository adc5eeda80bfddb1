/*
 * Adds one resolved app to the launcher's item table, or refreshes it if it is already there.
 * run() builds an AppInfo from the ResolveInfo and looks for a stored row with the same package
 * and component names. A match keeps the stored id, area, page and cell and rewrites the row in
 * place. Otherwise a new row is inserted. In both cases the result goes into
 * LauncherModel.itemsById and is reported to LauncherModel.dataObserver when those are set.
 */
package com.melterio.launcher.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.util.Pair;

final class AddAppTask extends BaseTask {
    final Context context;
    final ResolveInfo info;

    AddAppTask(int index, String name, Context context, ResolveInfo info) {
        super(index, name);
        this.context = context;
        this.info = info;
    }

    @Override
    public void run() {
        // The new item is marked selected before it is written, so the stored row carries the
        // selected state in both branches.
        final AppInfo appInfo = LauncherModel.createAppInfo(context, info);
        appInfo.setSelected(true);
        ContentResolver cr = context.getContentResolver();
        String selection = "packageName='" + appInfo.packageName + "' and "
                + "componentName='" + appInfo.componentName + "'";
        Cursor cursor = cr.query(LauncherProvider.itemInfosUri, null, selection,
                null, null);
        // A null cursor means the query could not run; the task then stops without storing or
        // notifying anything.
        if (cursor == null) {
            return;
        }
        // Only the first matching row is used, so any duplicate rows for the same component are
        // left untouched.
        if (cursor.moveToFirst()) {
            // the app is already stored: refresh its row where it stands
            ItemInfo stored = LauncherModel.readItemFromCursor(cursor);
            appInfo.itemId = stored.itemId;
            appInfo.area = stored.area;
            appInfo.pageIndex = stored.pageIndex;
            appInfo.cellIndex = stored.cellIndex;
            ContentValues updateValues = LauncherModel.toContentValues(appInfo);
            selection = "_id" + "='" + appInfo.itemId + "'";
            context.getContentResolver().update(
                    LauncherProvider.itemInfosUri, updateValues, selection,
                    null);
            if (LauncherModel.itemsById != null) {
                LauncherModel.itemsById.put(appInfo.itemId, appInfo);
            }
            if (LauncherModel.dataObserver != null) {
                LauncherModel.dataObserver.onItemsLoaded(java.util.Collections.singletonList(appInfo));
            }
        } else {
            // The next free cell is looked up only when no observer is attached; with an observer
            // the item keeps the page and cell createAppInfo gave it. Pair.first becomes the page
            // and Pair.second the cell.
            if (LauncherModel.dataObserver == null) {
                Pair<Integer, Integer> freeOriginMap = LauncherModel
                        .findNextFreeCell(context);
                appInfo.pageIndex = freeOriginMap.first;
                appInfo.cellIndex = freeOriginMap.second;
            }
            // The id returned by the insert becomes the cache key, so the cache entry and the
            // database row share one id.
            appInfo.itemId = LauncherModel.addItemToDatabase(context,
                    appInfo);
            if (LauncherModel.itemsById != null) {
                LauncherModel.itemsById.put(appInfo.itemId, appInfo);
            }
            if (LauncherModel.dataObserver != null) {
                LauncherModel.dataObserver
                        .onWidgetAdded(appInfo);
            }
        }
        // The cursor is closed only here, after either branch has finished with it.
        cursor.close();
    }
}
