/*
 * A one-shot GestureState that builds the workspace from stored data on release. It reads the page
 * table through the content provider and creates pages from its rows, or creates default pages
 * when the table is missing or its row count differs from the model's page count. It then places
 * every item of LauncherModel.itemsById into a dock slot or onto its page, queues each item title
 * on the dock text page, and renumbers or saves the pages. Finally it adds dock overflow items to
 * pages and sends message 2 to the UI handler.
 */
package com.melterio.launcher.launcher;

import android.database.Cursor;

import com.welrovan.workspace.LauncherConfig2;
import com.welrovan.workspace.LauncherLog;
import com.a.dock.PageView;
import com.a.dock.PagedView;
import com.melterio.input.pick.GestureState;
import com.melterio.launcher.R$string;
import com.melterio.launcher.data.AppInfo;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.data.LauncherConfig;
import com.melterio.launcher.data.LauncherModel;
import com.melterio.launcher.data.LauncherProvider;
import com.melterio.launcher.data.LayoutConfig;
import com.melterio.launcher.data.ShortcutInfo;
import com.melterio.log.Log2;
import com.melterio.render.TextPage;
import com.melterio.view.Rectangle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 说明:加载数据回调
 */

class LoadDataCallback implements GestureState{

    final Launcher launcher;

    LoadDataCallback(Launcher launcher){
        this.launcher = launcher;
    }
    @Override
    public boolean isFinished() {
        return true;
    }

    @Override
    public void release() {
        // Records on the launcher the id of the thread that ran the load.
        launcher.threadId = android.os.Process.myTid();
        TextPage textPage = launcher.getTextureLoader().getEventHandler().getPage(
                LauncherConfig2.dockRenderer);
        Cursor c = launcher.launcherContext.getContentResolver().query(
                LauncherProvider.pageInfosUri, null, null, null, "pageIndex ASC");
        boolean isTableError;
        try {
            // The model's page count is the reference. For example, 5 pages in the model against 4
            // rows in the table marks the table as broken and forces the default rebuild.
            int loadPageCount = LauncherModel.getPageCount();
            int pageCount = c == null ? 0 : c.getCount();
            if (c != null && c.moveToFirst()) {
                // This loop only logs. It leaves the cursor past the last row, so the branch below
                // moves it back to the first row.
                do {
                    Log2.print(0, "DEBUG : id [" + c.getInt(c.getColumnIndex("_id")) + "], pageIndex ["
                            + c.getInt(c.getColumnIndex("pageIndex")) + "], pageName ["
                            + c.getString(c.getColumnIndex("pageTitle")) + "] ");
                } while (c.moveToNext());

            }
            LauncherLog.error("DEBUG : loadPageCount [" + loadPageCount + "], pageCount ["
                    + pageCount + "]");
            isTableError = c == null
                    || loadPageCount != pageCount;
            if (isTableError) {
                // 页面表与图标表不一致时，按默认值重建页面
                for (int i = 0; i < LauncherModel.getPageCount(); i++) {
                    PageView page = launcher.workspace.createPage();
                    if (page == null) {
                        break;
                    }
                    page.position = i + 1;
                    page.setPageIndex(i);
                    page.switchStateQuiet(0);
                    page.setPageTitle(launcher.getResources().getString(
                            R$string.page_default_title));
                }
                LauncherLog
                        .warn("When load pages, the page table is error. The page count of items table is "
                                + LauncherModel.getPageCount()
                                + ", page count in page table is " + (c == null ? "null" : c.getCount()));
            } else {

                // Columns are read by position: 0 is the position, 1 the page index, 2 the state
                // and 4 the title. The provider's column order must match this.
                if (c != null && c.moveToFirst()) {
                    do {
                        PageView page = launcher.workspace.createPage();
                        if (page == null) {
                            break;
                        }
                        page.position = c.getInt(0);
                        page.setPageIndex(c.getInt(1));
                        page.switchStateQuiet(c.getInt(2));
                        String title = c.getString(4);
                        // The stored placeholder title is replaced by the localized default title.
                        if (title.equals("unnamed_page_title")) {
                            title = launcher.getResources().getString(
                                    R$string.page_default_title);
                        }
                        page.setPageTitle(title);
                    } while (c.moveToNext());
                }
            }

            launcher.workspace.getPageGroup().relayoutPages();

            // Ensures there is at least one page even when the table is empty or createPage
            // refused every page.
            if (launcher.workspace.getPageGroup().getPageCount() == 0) { // 确保有一页
                launcher.workspace.getPageGroup().addNewPage();
            }
        } finally {
            // The cursor is closed even if page building throws.
            if (c != null) {
                c.close();
            }
        }
        launcher.workspace.getPageGroup().rebuildPageList();
        launcher.workspace.refresh();
        launcher.updateIconTextures();
        // 加载消息提示条信息
        launcher.loadMessageBadges();

        // Iteration follows the model's map order. When two dock items claim the same slot, the
        // one reached first keeps it.
        Iterator items = LauncherModel.itemsById.entrySet().iterator();
        ItemInfo[] hotseatItems = new ItemInfo[LayoutConfig.hotseatCount];
        List<ItemInfo> itemsInDockOverflow = new ArrayList<ItemInfo>();
        while (items.hasNext()) {
            ItemInfo item = (ItemInfo) ((Map.Entry) items.next()).getValue();
            if (item instanceof ShortcutInfo) {
                ((ShortcutInfo) item).title.toString();
            } else {
                ((AppInfo) item).title.toString();
            }
            // Type 0 is cast to AppInfo and type 1 to ShortcutInfo to queue the title; other types
            // add no text.
            switch (item.itemType) {
                case 0:
                    textPage.addText(((AppInfo) item).title.toString());
                    break;
                case 1:
                    textPage.addText(((ShortcutInfo) item).title.toString());
                    break;
            }

            // 按区域放置图标，-101为dock栏
            switch (item.area) {
                case -101:
                    // A dock item keeps its slot only if the index lies within hotseatCount and
                    // the slot is still free. For example, with 4 slots, cellIndex 4 or a second
                    // item at index 2 goes to the overflow list.
                    if (item.cellIndex >= 0 && item.cellIndex < hotseatItems.length
                            && hotseatItems[item.cellIndex] == null) {
                        hotseatItems[item.cellIndex] = item;
                    } else {
                        itemsInDockOverflow.add(item);
                    }
                    break;
                default:
                    int pageIndex = item.pageIndex;
                    int cellIndex = item.cellIndex;
                    Rectangle frame = launcher.workspace.getPageGroup().pageFrame;
                    // An item whose page or cell index is out of range is not placed anywhere.
                    if (pageIndex >= 0 && pageIndex < frame.numChildren()) {
                        PageView page = (PageView) frame.getChildAt(pageIndex);
                        if (cellIndex >= 0 && cellIndex < page.getCellCount()) {
                            page.placeItemAt(item, cellIndex);
                        }
                    }
                    break;
            }
        }

        if (isTableError) {
            // After a rebuild the default pages are saved. Otherwise indices are renumbered 0..n-1
            // in frame order and names come from the page index.
            launcher.workspace.getPageGroup().savePages();
        } else {
            PagedView pages = launcher.workspace.getPageGroup();
            int childCount = pages.pageFrame.numChildren();
            // For example, the third page in the frame becomes index 2 and is named page_2.
            for (int i = 0; i < childCount; i++) {
                PageView page = (PageView) pages.pageFrame.getChildAt(i);
                page.setPageIndex(i);
                page.setName("page_" + page.getPageIndex());
            }
        }

        for (ItemInfo item : itemsInDockOverflow) {
            LauncherLog.warn("item in dock overflow, it's " + item.toString());
            // Overflow dock items are added through the page group after the page indices are
            // final.
            launcher.workspace.getPageGroup().addItem(item);
        }
        // Slots left empty stay null in the array handed to the hotseat.
        launcher.workspace.getHotseat().addItems(hotseatItems);
        launcher.workspace.setLabelsHidden(LauncherConfig.labelsHidden);
        launcher.renderer.requestRender();
        // Lays the workspace out for the renderer's current viewport size.
        launcher.workspace.resize(launcher.renderer.getRenderManager().viewportWidth,
                launcher.renderer.getRenderManager().viewportHeight);

        // The first start shows the hint overlay on the new desktop.
        if (launcher.firstEnter) {
            launcher.showHints();
        }

        // Message 2 tells LauncherHandler that loading is done. The titles queued on the dock text
        // page are flushed last.
        launcher.uiHandler.sendEmptyMessage(2);
        textPage.flush();
    }

    @Override
    public boolean isHeld() {
        return false;
    }
}
