/*
 * Scene task queued when loadApps' timeline completes. It reports itself finished and not held,
 * and on release it resets the cells of each non-null page in the owner callback's array.
 */
package com.renrolin.gesture;

import com.melterio.input.pick.GestureState;

class RestoreItemsTask implements GestureState {

	final UnpackStateCallback owner;

	RestoreItemsTask(UnpackStateCallback callback) {
		owner = callback;
	}

	@Override
	public boolean isFinished() {
		return true;
	}

	@Override
	public boolean isHeld() {
		return false;
	}

	@Override
	public void release() {
		for (int i = 0; i < owner.cells.length; i++) {
			if (owner.cells[i] != null) {
				owner.outer.resetCells(owner.cells[i]);
			}
		}
	}
}
