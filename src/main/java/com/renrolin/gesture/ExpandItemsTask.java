/*
 * Runnable that grays every cell in the list. FolderPanel gives it to each unpack shake, so the
 * whole list is grayed again as each shake finishes.
 */
package com.renrolin.gesture;

import com.a.dock.CellView;

import java.util.ArrayList;
import java.util.Iterator;

class ExpandItemsTask implements Runnable {

	final FolderPanel folder;
	final ArrayList items;

	ExpandItemsTask(FolderPanel l, ArrayList list) {
		folder = l;
		items = list;
	}

	@Override
	public void run() {
		for (Iterator i = items.iterator(); i.hasNext(); ((CellView) i.next())
				.setGrayed(true, true))
			;
	}
}
