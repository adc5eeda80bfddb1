/*
 * Background thread that Workspace.saveItemsInBackground starts after a wide-contact drag. It
 * gathers the current page's occupied cells and the dock's items, clears the span flags on the
 * model entries for those items, writes one database row per item with messagesNumber reset to 0,
 * and sends a clear message naming every app and shortcut component it found. When neither the
 * page nor the dock holds an item, it stops before touching the database.
 */
package com.a.dock;

import android.content.ContentValues;

import com.welrovan.workspace.LauncherUtils;
import com.melterio.launcher.data.AppInfo;
import com.melterio.launcher.data.DatabaseUpdater;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.data.LauncherModel;
import com.melterio.launcher.data.ShortcutInfo;
import com.melterio.launcher.launcher.Launcher;

import java.util.ArrayList;
import java.util.Iterator;

class SaveItemsThread extends Thread {
    final Workspace workspace;

    SaveItemsThread(Workspace workspace) {
        this.workspace = workspace;
    }


    @Override
    public void run() {
        ArrayList<ItemInfo> itemsToSave = new ArrayList<>();

        PageView pageView = this.workspace.pageGroup.getCurrentItem();
        if (pageView != null) {
            itemsToSave.addAll(pageView.getOccupiedCells());
        }
        itemsToSave.addAll(this.workspace.hotseat.getItems());
        if (itemsToSave.isEmpty()) {
            return;
        }

        ArrayList<ContentValues> contentValuesList = new ArrayList<>();
        ArrayList<String> componentNames = new ArrayList<>();

        Iterator<ItemInfo> iterator = itemsToSave.iterator();

        while (iterator.hasNext()) {
            ItemInfo item = iterator.next();

            // Clears spanFlags on the entry LauncherModel holds under this id. Items missing from
            // that map still get a database row below.
            if (LauncherModel.itemsById.get(item.itemId) != null) {
                ((ItemInfo) LauncherModel.itemsById.get(item.itemId)).spanFlags = 0;
            }

            ContentValues values = new ContentValues();
            values.put("_id", item.itemId);
            values.put("messagesNumber", 0);

            contentValuesList.add(values);

            // Type 0 is treated as AppInfo and type 1 as ShortcutInfo. Any other type adds a row
            // but no component name, so the name list can be shorter or empty.
            switch (item.itemType) {
                case 0:
                    componentNames.add(((AppInfo) item).componentName);
                    break;
                case 1:
                    componentNames.add(((ShortcutInfo) item).componentName);
            }
        }


        if (!contentValuesList.isEmpty()) {
            // Passes the launcher activity, update code 3 and the collected rows to
            // DatabaseUpdater.
            DatabaseUpdater.updateDatabaseWithItems((Launcher) this.workspace.mXContext.getActivity(), 3, contentValuesList);
        }

        if (!componentNames.isEmpty()) {
            LauncherUtils.sendClearMessage(this.workspace.context, componentNames);
        }
    }
}
