/*
 * Completion callback for a plain unpack. For each entry it refreshes the original if its app is
 * gone, shows the original, and removes and hides the clone. It then hides the preview title,
 * clears packed, animating2 and dragging, resets the tracked pointer, updates the dock and reloads
 * the apps.
 */
package com.renrolin.gesture;

import com.a.dock.CellView;

import java.util.Iterator;
import java.util.Map.Entry;

class ResetFolderTask implements Runnable {
	final FolderPanel folder;

	ResetFolderTask(FolderPanel l) {
		folder = l;
	}

	@Override
	public void run() {

		Entry p;
		CellView cell2, clone;

		for (Iterator i = folder.cellMap.entrySet().iterator(); i.hasNext();) {
			p = (Entry) i.next();
			cell2 = (CellView) p.getKey();
			// Runs before the cell is shown, so a cell whose app was uninstalled is refreshed
			// first.
			folder.removeUninstalled(cell2);
			clone = (CellView) p.getValue();
			cell2.setVisible(true);
			folder.launcher.getCellLayout().removeChild(clone);
			clone.setVisible(false);
		}
		folder.launcher.getCellLayout().getPreviewBar().setTitleVisible(false);
		folder.packed = false;
		folder.animating2 = false;
		folder.dragging = false;
		folder.pressTime = -1;
		folder.refreshState();
		// 显示全部cell
		folder.loadApps();
	}
}
