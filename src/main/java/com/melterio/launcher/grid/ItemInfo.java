/*
 * Plain data record for one grid entry: identity, label, icon, cell position, theme and tap
 * handlers, plus the GridItem view cached by GridView2.placeItem.
 */
package com.melterio.launcher.grid;

import com.melterio.launcher.dock.DockAction;
import com.melterio.launcher.dock.NullGestureListener;
import com.melterio.launcher.theme2.MenuDockGridItemHandler;
import com.melterio.render.Texture;

public class ItemInfo {

    /**
     * label and clickAction are compared by reference with ==; texture, theme and tap handlers are
     * not compared. GridItem.bindItem uses this to skip rebuilds.
     */
    public boolean isSameItem(ItemInfo itemInfo) {
        return itemInfo.id == id && itemInfo.label == label 
        		&& itemInfo.iconResId == iconResId && itemInfo.clickAction == clickAction && itemInfo.cellX == cellX && itemInfo.cellY == cellY; 
    }
    @Override
    public String toString() {
    	return new StringBuffer().append("HashCode : " + hashCode() + "\t").append("_id : " + id + "\t")
    			.append("cellX : " + cellX + "\t").append("cellY : " + cellY + "\t").append("label : " + label + "\t").toString();
    }
    /**
     * ItemStore rejects -1.
     */
    public long id;
    public Texture iconTexture;
    public String label;
    public int iconResId;
    public Runnable clickAction;
    public int cellX;
    public int cellY;
    public GridItem itemView;
    public MenuDockGridItemHandler itemTheme;
    public NullGestureListener tapListener;
    public DockAction tapAction;
    public ItemInfo() {
        iconTexture = null;
        tapListener = null;
    }
}
