/*
 * Holds one shortcut item with type code 1, carrying a title, target names, a second Intent and
 * two icon byte arrays.
 */
package com.melterio.launcher.data;

import android.content.Intent;

public class ShortcutInfo extends ItemInfo {

    /**
     * The shortcut title.
     */
    public CharSequence title;

    public String packageName;
    public String componentName;
    public Intent intent2;
    public byte[] iconOri;
    public byte[] icon;

    public ShortcutInfo() {
        super();
        itemType = 1;
    }
}
