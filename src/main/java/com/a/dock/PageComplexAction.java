/*
 * One-shot scene task that switches the renamed page's title bar to complex mode when released; it
 * reports finished at once and never holds.
 */
package com.a.dock;

import com.melterio.input.pick.GestureState;

class PageComplexAction implements GestureState {
	final PageRenameListener parent;

	@Override
	public boolean isFinished() {
		return true;
	}

	@Override
	public void release() {
		parent.page.setTitleMode(PageMode.COMPLEX);
	}

	@Override
	public boolean isHeld() {
		return false;
	}

	PageComplexAction(PageRenameListener parent) {
		this.parent = parent;
	}
	
}
