/*
 * A one-shot GestureState that pushes updated item infos to the views that show them. On release
 * it groups the raw item list by pageIndex. For each group, the area of its first item chooses the
 * target: workspace items update through the page group and dock items through the hotseat. Groups
 * whose first item has any other area are skipped.
 */
package com.melterio.launcher.launcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import com.a.dock.PageView;
import com.melterio.input.pick.GestureState;
import com.melterio.launcher.data.ItemInfo;

/**
 * 说明: 按页码分组处理图标的回调
 */

class GroupItemsCallback implements GestureState {


    final Launcher launcher;
    /**
     * This is a raw list, and release casts every element to ItemInfo, so it must hold only
     * ItemInfo objects.
     */
    final List items;

    GroupItemsCallback(Launcher launcher,List items){
        this.launcher = launcher;
        this.items = items;
    }

    @Override
    public boolean isFinished() {
        return true;
    }

    @Override
    public void release() {
        if (items != null && !items.isEmpty()) {
            // 将图标按照页码分组
            HashMap<Integer, List<ItemInfo>> pager2Ids = new HashMap<Integer, List<ItemInfo>>();
            for (Iterator iterator = items.iterator(); iterator.hasNext();) {
                ItemInfo itemInfo = (ItemInfo) iterator.next();
                // Items that share a pageIndex land in one list. For example, page indices 0, 0, 2
                // give one group of two items and one group of one item.
                if (!pager2Ids.containsKey(itemInfo.pageIndex)) {
                    List<ItemInfo> pageItems = new ArrayList<ItemInfo>();
                    pager2Ids.put(itemInfo.pageIndex, pageItems);
                }
                pager2Ids.get(itemInfo.pageIndex).add(itemInfo);
            }

            for (Iterator iterator = pager2Ids.values().iterator(); iterator.hasNext();) {
                List<ItemInfo> items = (List<ItemInfo>) iterator.next();
                if (items != null && !items.isEmpty()) {

                    // -100: 工作区页面，-101: dock栏
                    switch (items.get(0).area) {
                        case -100:
                            // The page lookup only decides whether the updates run. The updates
                            // themselves go through the page group, not through activePage.
                            PageView activePage = launcher.workspace.getPageGroup().getItemAt(
                                    items.get(0).pageIndex);
                            if (activePage != null) {
                                for (ItemInfo item : items) {
                                    launcher.workspace.getPageGroup().updateItem(item);
                                }
                            }
                            break;
                        case -101:
                            for (ItemInfo item : items) {
                                launcher.workspace.getHotseat().updateItem(item);
                            }
                            break;
                    }
                }
            }
        }
    }

    @Override
    public boolean isHeld() {
        return false;
    }
}
