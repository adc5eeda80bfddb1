package com.melterio.launcher.data;

import android.content.ContentValues;

import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.launcher.LauncherApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes item positions changed on the desktop back to table_iteminfos in one transaction.
 */
public class DatabaseUpdater {

    /**
     * Saves area, page and cell of every item in the model; reason tells which part of the desktop
     * changed (0 pages shifted, 2 an item dropped, 6 page count changed).
     */
    public static void updateDatabase(Launcher launcher, int reason) {
        List<ContentValues> values = new ArrayList<ContentValues>();
        for (Object item : LauncherModel.itemsById.values()) {
            values.add(toContentValues((ItemInfo) item));
        }
        updateDatabaseWithItems(launcher, reason, values);
        // Shifted pages also rewrite their own rows (index, title, state).
        if (reason == 0 && launcher != null) {
            launcher.getCellLayout().getPageGroup().savePages();
        }
    }

    /**
     * Each value must carry _id.
     */
    public static void updateDatabaseWithItems(Launcher launcher, int reason, List<ContentValues> values) {
        if (launcher == null || values.isEmpty()) {
            return;
        }
        LauncherProvider provider = ((LauncherApplication) launcher.getApplicationContext()).getProvider();
        if (provider != null) {
            provider.updateItems(values);
        }
    }

    /**
     * The position of an item, keyed by its _id.
     */
    public static ContentValues toContentValues(ItemInfo item) {
        ContentValues values = new ContentValues();
        values.put("_id", item.itemId);
        values.put("area", item.area);
        values.put("pageIndex", item.pageIndex);
        values.put("cellIndex", item.cellIndex);
        return values;
    }
}
