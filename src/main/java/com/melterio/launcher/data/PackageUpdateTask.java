package com.melterio.launcher.data;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * A package was replaced or changed. Its launcher activities (apps) get their icon and title
 * rewritten; new ones are added like an installed app; rows of activities it no longer has are
 * removed.
 */
final class PackageUpdateTask extends BaseTask {
    final Context context;
    final String packageName;
    final List apps;

    PackageUpdateTask(int index, String name, Context context, String packageName, List apps) {
        super(index, name);
        this.context = context;
        this.packageName = packageName;
        this.apps = apps;
    }

    @Override
    public void run() {
        ContentResolver cr = context.getContentResolver();
        ArrayList<String> components = new ArrayList<String>();
        List updated = new ArrayList();
        for (Object o : apps) {
            ResolveInfo info = (ResolveInfo) o;
            components.add(info.activityInfo.name);
            AppInfo appInfo = LauncherModel.createAppInfo(context, info);
            Cursor cursor = cr.query(LauncherProvider.itemInfosUri, null,
                    "packageName=? and componentName=?",
                    new String[] { appInfo.packageName, appInfo.componentName }, null);
            if (cursor == null) {
                continue;
            }
            boolean stored;
            try {
                stored = cursor.moveToFirst();
                if (stored) {
                    ItemInfo old = LauncherModel.readItemFromCursor(cursor);
                    new UpdateLabelTask(appInfo.title, appInfo.icon, cr, old.itemId).run();
                    ItemInfo cached = (ItemInfo) LauncherModel.itemsById.get(old.itemId);
                    if (cached instanceof AppInfo) {
                        ((AppInfo) cached).title = appInfo.title;
                        ((AppInfo) cached).icon = appInfo.icon;
                        updated.add(cached);
                    }
                }
            } finally {
                cursor.close();
            }
            if (!stored) {
                new AddAppTask(1, packageName, context, info).run();
            }
        }

        // activities the package no longer has
        Cursor cursor = cr.query(LauncherProvider.itemInfosUri, new String[] { "_id", "componentName" },
                "packageName=? and itemType=0", new String[] { packageName }, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    if (!components.contains(cursor.getString(1))) {
                        long id = cursor.getLong(0);
                        ItemInfo item = (ItemInfo) LauncherModel.itemsById.get(id);
                        new RowDeleteTask(cr, id).run();
                        if (item != null && LauncherModel.dataObserver != null) {
                            LauncherModel.dataObserver.onWidgetRemoved(item);
                        }
                    }
                }
            } finally {
                cursor.close();
            }
        }
        if (!updated.isEmpty() && LauncherModel.dataObserver != null) {
            LauncherModel.dataObserver.onItemsLoaded(updated);
        }
    }
}
