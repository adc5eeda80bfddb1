/*
 * Performs one launcher data change as a Runnable. It writes through the content provider at
 * LauncherProvider.itemInfosUri, mirrors the change into LauncherModel's in-memory items, and then
 * tells the DataListener captured at construction. The constructor chosen fixes the payload: a
 * ShortcutItem for the badge and insert actions, or a String array for removal. run then
 * dispatches on the action code.
 */
package com.melterio.launcher.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.welrovan.workspace.DataListener;
import com.melterio.launcher.launcher.Launcher;

/**
 * Runs one action: 6 updates a badge count, 7 inserts a shortcut, 8 removes shortcuts by title. Any
 * other code does nothing.
 */
class ItemUpdateTask implements Runnable {
    private int action = 0;

    private ShortcutItem update = null;
    private String[] ids = null;
    /**
     * Taken from LauncherModel.getDataObserver when the task is built, so a listener set later is
     * not seen by this task.
     */
    DataListener listener = null;

    final PackageUpdater model;

    public ItemUpdateTask(final PackageUpdater model, Context context,
            int action, ShortcutItem update) {
        this.model = model;
        this.action = action;
        this.update = update;
        this.listener = LauncherModel.getDataObserver();
    }

    /**
     * Used for action 8, which needs the title, the duplicate flag and the intent URI.
     */
    public ItemUpdateTask(final PackageUpdater model, Context context,
            int action, String[] ids) {
        this.model = model;
        this.action = action;
        this.ids = ids;
        this.listener = LauncherModel.getDataObserver();
    }

    @Override
    public void run() {
        switch (action) {
        case 6:
            updateBadge(update);
            break;

        case 7:
            insertShortcut(update);
            break;

        case 8:
            // Removal runs entirely in PackageUpdater, and the listener is not used on this path.
            model.removeShortcutsByTitle(ids);
            break;
        }
    }

    private void updateBadge(ShortcutItem update){
        Launcher launcher = Launcher.getInstance();
        if (launcher == null) {
            return;
        }

        final String packageName = update.packageName;
        final String componentName = update.componentName;
        final int num = update.messageCount;

        StringBuilder pb = new StringBuilder();
        pb.append("packageName").append(" =");
        pb.append(" ?");

        StringBuilder cb = new StringBuilder();
        cb.append("componentName").append(" =");
        cb.append(" ?");

        // Yields "packageName = ? AND componentName = ?", so the update hits every row for that
        // exact activity. String.valueOf turns a null name into the text "null".
        String selection = pb.toString() + " AND " + cb.toString();
        String[] selectionArgs = new String[] {
                String.valueOf(packageName), String.valueOf(componentName) };

        ContentValues values = new ContentValues();
        values.put("messagesNumber", num);

        Uri updateUri = LauncherProvider.itemInfosUri;
        ContentResolver resolver = launcher.getContentResolver();
        int rows = resolver.update(updateUri, values, selection, selectionArgs);

        // When no row matches, the update stays in PackageUpdater.pendingItems, and both the
        // in-memory change and the listener call are skipped.
        if (rows <= 0) {
            return;
        }

        PackageUpdater.pendingItems.remove(update);
        // Mirrors the stored count into the cached item; the listener hears about it only when
        // this returns an item.
        ItemInfo ti = LauncherModel.updateMessagesNumber(packageName, componentName, num);
        if (listener != null && ti != null) {
            listener.onItemsLoaded(java.util.Collections.singletonList(ti));
        }
    }    
    
    private void insertShortcut(ShortcutItem ws) {
        Launcher launcher = Launcher.getInstance();
        if (launcher == null) return;

        Intent intent = ws.intent;
        if (intent == null) return;

        ContentResolver resolver = launcher.getContentResolver();

        Cursor cursor = null;
        Uri itemInfosUri = LauncherProvider.itemInfosUri;
        cursor = resolver.query(itemInfosUri, new String[] { "_id" },
                "intent = ?", new String[] { intent.toUri(0) }, null);
        try {
            if (cursor != null) {
                // Inserts when the shortcut carries a nonzero message count or when no row has the
                // same intent URI. A zero-count shortcut whose intent already exists is dropped.
                if (ws.messageCount != 0 || cursor.getCount() <= 0) {
                    cursor.close();
                    ContentValues values = model.buildContentValues(ws);
                    Uri uri = resolver.insert(itemInfosUri, values);
                    // The provider assigns _id itself and returns it as the last URI segment.
                    // Copying it into values lets fromContentValues build an item keyed the same
                    // as the row.
                    long id = Long.parseLong(uri.getLastPathSegment());
                    values.put("_id", id);
                    ItemInfo item = LauncherModel.fromContentValues(values);
                    LauncherModel.itemsById.put(id, item);
                    // Type 1 is the value ShortcutInfo's constructor sets, which the cast relies
                    // on.
                    if (listener != null && item.itemType == 1) {
                        listener.onItemChanged((ShortcutInfo) item);
                    }
                }                
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
