/*
 * Callback contract through which launcher data changes are reported: the loaded item list,
 * changes to shortcuts, apps and widgets, and string-keyed property updates.
 */
package com.welrovan.workspace;

import com.melterio.launcher.data.AppInfo;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.data.ShortcutInfo;

import java.util.List;

public interface DataListener {

    void onItemsLoaded(List items);

    void onItemChanged(ShortcutInfo item);

    void onAppAdded(AppInfo appInfo);

    void onWidgetAdded(ItemInfo widgetInfo);

    void onWidgetRemoved(ItemInfo widgetInfo);

    void onPropertyChanged(String key, Object value);
}
