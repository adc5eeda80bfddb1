/*
 * Runs after the pack-up animation: marks the folder expanded, shows the capacity view at the pile
 * and shows the count title.
 */
package com.renrolin.gesture;

class ShowFolderTask implements Runnable {
	final FolderPanel folder;

	ShowFolderTask(FolderPanel l) {
		folder = l;
	}

	@Override
	public void run() {
		folder.expanded = true;
		folder.setDropTarget(folder.launcher.getCellLayout().getPageGroup().capacityView);
		folder.updateTitle(true);
	}
}
