/*
 * Sorts AppInfo items into layout order: by area first, then by page, then by cell, all ascending.
 */
package com.melterio.launcher.data;

import java.util.Comparator;

class ItemPositionComparator implements Comparator {
    @Override
    public int compare(Object arg0, Object arg1) {
        return compareItems((AppInfo) arg0, (AppInfo) arg1);
    }

    public int compareItems(AppInfo lhs, AppInfo rhs) {
        if (lhs.area < rhs.area)
            return -1;
        if (lhs.area > rhs.area)
            return 1;
        if (lhs.pageIndex < rhs.pageIndex)
            return -1;
        if (lhs.pageIndex > rhs.pageIndex)
            return 1;
        // Cells are compared only when area and page are equal. For example, area 0, page 2, cell
        // 5 against area 0, page 2, cell 7 returns -1.
        if (lhs.cellIndex < rhs.cellIndex)
            return -1;
        if (lhs.cellIndex > rhs.cellIndex)
            return 1;
        return 0;
    }
}
