/*
 * One-shot scene task that, when released, switches the page to the stored state index and then
 * applies that state, passing true.
 */
package com.a.dock;

import com.melterio.input.pick.GestureState;

class PageDeferredAction implements GestureState {
	final PageView page;
	final int index;

	@Override
	public boolean isFinished() {
		return true;
	}

	@Override
	public void release() {
		page.switchState(index);
		page.applyState(index, true);
	}

	@Override
	public boolean isHeld() {
		return false;
	}

	PageDeferredAction(PageView page, int index) {
		this.page = page;
		this.index = index;
	}
	
}
