/*
 * Holds one launchable application item: its display title, icon bytes, and the package and
 * component it starts, plus a selection flag toggled through getSelected and setSelected.
 */
package com.melterio.launcher.data;

/**
 * Application item.
 */
public class AppInfo extends ItemInfo {

    /**
     * The application name.
     */
    public CharSequence title;

    public byte[] icon;

    /**
     * Package and component of the activity this item launches.
     */
    public String packageName;
    public String componentName;

    private boolean selected = false;

    public AppInfo() {
        super();
        // Type code 0 marks application items, distinct from the 1 that ShortcutInfo sets and that
        // ItemUpdateTask checks before casting.
        itemType = 0;
    }

    public AppInfo(int iconTextureIndex, String name) {
        this();
        this.iconTextureIndex = iconTextureIndex;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        String s = super.toString();
        String indent = "         ";
        s += "\n" + indent + "title: "        + title;
        s += "\n" + "  package name: " + packageName;
        s += "\n" + "component name: " + componentName;
        return s;
    }
}
