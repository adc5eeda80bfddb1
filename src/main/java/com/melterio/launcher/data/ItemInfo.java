package com.melterio.launcher.data;

import android.content.Intent;

/**
 * One row of table_iteminfos: the base of AppInfo (itemType 0) and ShortcutInfo (itemType 1).
 * area is -100 for the page grid and -101 for the dock; dock items sit on pageIndex -1.
 */
public class ItemInfo {

    /** The _id of the row. */
    public long itemId = -1;

    /** 0 app, 1 shortcut. */
    public int itemType;

    /** -100 grid, -101 dock. */
    public int area = -100;

    public int pageIndex = -1;
    public int cellIndex = -1;

    /** Stored in the lastActivateTime column. */
    public long screenId;

    /** Unread message count, stored in the messagesNumber column. */
    public int spanFlags;

    /** Number in the texture name "t_icon" + iconTextureIndex. */
    public int iconTextureIndex;

    public Intent intent;

    public ItemInfo() {
    }

    @Override
    public String toString() {
        return "Item(id=" + itemId + " type=" + itemType + " area=" + area
                + " page=" + pageIndex + " cell=" + cellIndex + ")";
    }
}
