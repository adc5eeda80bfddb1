/*
 * Holds one launcher icon entry as filled by EntryLoader: a raw position and icon identity behind
 * accessors, plus public display data such as icon bytes, title, badge count, sort order and side.
 */
package com.welrovan.workspace;

public class IconEntry
{
    private int position;
    private String iconPackage;
    private String iconName;
    final EntryLoader owner;
    public byte[] icon;
    int gridX;
    int gridY;
    public String title;
    public int messageCount;
    public long sortOrder;
    public int side;

    /**
     * side starts at 0, and EntryLoader keeps that value for rows whose position column is neither
     * 1 nor -1.
     */
    public IconEntry(EntryLoader owner)
    {
        this.owner = owner;
        this.side = 0;
    }

    public int getPosition()
    {
        return this.position;
    }

    public void setIconPackage(String iconPackage)
    {
        this.iconPackage = iconPackage;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public void setIconName(String iconName)
    {
        this.iconName = iconName;
    }
}
