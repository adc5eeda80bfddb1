package com.renrolin.gesture;

import com.a.dock.PageView;

/**
 * Acts only on message 8. It queues RestoreItemsTask for the next gesture update and clears the
 * flags that block a new drag.
 */
class UnpackStateCallback implements a.a.m {

	final FolderPanel outer;
	PageView cells[];

	public UnpackStateCallback(FolderPanel folderPanel, PageView cp[]) {
		outer = folderPanel;
		cells = cp;
	}

	@Override
	public void a(int msg, a.a.a_2 event) {
		switch (msg) {
		default:
			break;

		case 8:
			RestoreItemsTask task = new RestoreItemsTask(this);
			outer.launcher.gestureManager.getStateQueue()
					.enqueue(task);
			outer.launcher.gestureManager.requestUpdate();
			outer.animating2 = false;
			outer.packed = false;
			outer.dragging = false;
			outer.pressTime = -1;
			break;

		}
	}
}
