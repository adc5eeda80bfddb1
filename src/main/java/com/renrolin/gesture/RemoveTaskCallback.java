/*
 * Scene task that always reports finished and never held. On release it ends the host's drag, then
 * deletes the item row on a RemoveItemThread.
 */
package com.renrolin.gesture;

import com.melterio.input.pick.GestureState;

class RemoveTaskCallback
		implements
		GestureState {

	@Override
	public boolean isFinished() {
		return true;
	}

	@Override
	public void release() {
		parent.host.finishDrag();
		Thread worker = new RemoveItemThread(
				this);
		worker.start();
	}

	@Override
	public boolean isHeld() {
		return false;
	}

	RemoveTaskCallback(PackageDeleteListener parent,
			long taskId) {
		this.parent = parent;
		this.taskId = taskId;
	}

	final PackageDeleteListener parent;

	final long taskId;

}
