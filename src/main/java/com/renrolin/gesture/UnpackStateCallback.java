/*
 * Tween callback that acts only on COMPLETE and ignores other events. It queues a RestoreItemsTask
 * on the renderer's scene, requests a render, and clears the folder's animating2, packed and
 * dragging flags and its tracked pointer.
 */
package com.renrolin.gesture;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

import com.a.dock.PageView;

class UnpackStateCallback implements TweenCallback {

	final FolderPanel outer;
	/**
	 * Pages whose cells RestoreItemsTask resets; null entries are skipped.
	 */
	PageView cells[];

	public UnpackStateCallback(FolderPanel folderPanel, PageView cp[]) {
		outer = folderPanel;
		cells = cp;
	}

	@Override
	public void onEvent(int msg, BaseTween<?> event) {
		switch (msg) {
		default:
			break;

		case TweenCallback.COMPLETE:
			RestoreItemsTask task = new RestoreItemsTask(this);
			outer.launcher.renderer.getScene()
					.addTask(task);
			outer.launcher.renderer.requestRender();
			outer.animating2 = false;
			outer.packed = false;
			outer.dragging = false;
			outer.pressTime = -1;
			break;

		}
	}
}
