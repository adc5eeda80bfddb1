/*
 * Completion step for unpacking into a page. Each clone is hidden and removed, and each original
 * that is still available is shown and its page is set to edit mode and recorded. The placed cells
 * are then shown, the folder is emptied, the touched pages are saved and the apps are reloaded.
 */
package com.renrolin.gesture;

import com.a.dock.CellView;
import com.a.dock.PageMode;
import com.a.dock.PageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

class FinishUnpackTask implements Runnable {
	final FolderPanel folder;
	final Set parents;
	final ArrayList items;
	final PageView target;

	FinishUnpackTask(FolderPanel l, Set set, ArrayList list, PageView p) {
		folder = l;
		parents = set;
		items = list;
		target = p;
	}

	@Override
	public void run() {
		int idx = 0;
		CellView cell2, clone;
		// idx walks items in step with cellMap's insertion order, so items needs at least one cell
		// per map entry.
		for (Iterator i = folder.cellMap.entrySet().iterator(); i.hasNext(); idx++) {
			Entry entry = (Entry) i.next();
			cell2 = (CellView) entry.getKey();
			clone = (CellView) entry.getValue();
			clone.setVisible(false);
			folder.launcher.getCellLayout().removeChild(clone);
			if (cell2.isAvailable()) {
				cell2.setVisible(true);
				PageView p1 = (PageView) cell2.getParent()
						.getParent();
				p1.setTitleMode(PageMode.EDIT);
				// parents is a set, so a page holding several originals is saved only once.
				parents.add(p1);
			}
			((CellView) items.get(idx)).setVisible(true);
		}
		target.setTitleMode(PageMode.EDIT);
		// The map is cleared before updateCount so that the count and the dock reflect an empty
		// folder.
		folder.cellMap.clear();
		folder.updateCount();
		folder.launcher.getCellLayout().getPreviewBar().setTitleVisible(false);
		folder.saveItems(parents);
		folder.launcher.getCellLayout().getPageGroup().refreshAllItems();
		// 显示全部cell
		folder.loadApps();
	}
}
