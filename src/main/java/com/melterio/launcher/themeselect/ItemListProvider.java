/*
 * Contract that lets the grid read the adapter's items, swap in a padded list and get the filler
 * item used for padding.
 */
package com.melterio.launcher.themeselect;

import java.util.List;

public interface ItemListProvider {
    public List getItems();
    public void setItems(List items);
    public Object getPlaceholderItem();
}
