/*
 * Gesture state that finishes at once; on release it marks the owner animating, animates the cell
 * to COMPLEX with the owner's drag listener, unpresses its cells and requests a render.
 */
package com.a.dock;

import com.melterio.input.pick.GestureState;

class ComplexSwitchTask implements GestureState {
	final PagedView owner;
	final PageView cell;
	final int index;

	ComplexSwitchTask(PagedView pagedView, PageView pageView, int i) {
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
		cell.animateModeChange(PageMode.COMPLEX, index, owner.dragListener);
		cell.setCellsPressed(false, true);
		owner.mXContext.requestRender();
	}

	@Override
	public boolean isHeld() {
		return false;
	}
}
