/*
 * Writes a given title and icon to the item row whose _id matches rowId. The title must be
 * non-null, since run() calls toString() on it.
 */
package com.melterio.launcher.data;

import android.content.ContentResolver;
import android.content.ContentValues;

final class UpdateLabelTask implements Runnable {
    final CharSequence title;
    final byte[] icon;
    final ContentResolver resolver;
    final long rowId;

    UpdateLabelTask(CharSequence title, byte[] bytes, ContentResolver cr, long id) {
        this.title = title;
        this.icon = bytes;
        this.resolver = cr;
        this.rowId = id;
    }

    @Override
    public void run() {
        ContentValues values = new ContentValues();
        values.put("title", title.toString());
        values.put("icon", icon);
        resolver.update(LauncherProvider.itemInfosUri, values, "_id ='"+rowId+"'", null);
    }
}
