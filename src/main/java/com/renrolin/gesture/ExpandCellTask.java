/*
 * Runnable that grays one stored original cell, passing true for both flags, when its shake
 * finishes.
 */
package com.renrolin.gesture;

import com.a.dock.CellView;

class ExpandCellTask implements Runnable {
	final FolderPanel folder;
	final CellView cell2;

	ExpandCellTask(FolderPanel l, CellView cell) {
		folder = l;
		cell2 = cell;
	}

	@Override
	public void run() {
		cell2.setGrayed(true, true);
	}
}
