/*
 * Gesture state that finishes at once; on release it marks the owner animating and animates the
 * cell into EDIT mode with its cells set pressed, requesting no render.
 */
package com.a.dock;

import com.melterio.input.pick.GestureState;

class EditSwitchTask implements GestureState {
	final PagedView owner;
	final PageView cell;
	final int index;

	EditSwitchTask(PagedView pagedView, PageView pageView, int i) {
		owner = pagedView;
		cell = pageView;
		index = i;
	}

	@Override
	public boolean isFinished() {
		return true;
	}

	@Override
	public void release() {
		owner.animating = true;
		cell.animateModeChange(PageMode.EDIT, index, owner.dragListener);
		cell.setCellsPressed(true, true);
	}

	@Override
	public boolean isHeld() {
		return false;
	}
}
