package com.a.dock;

import com.melterio.animation.Animator;
import com.melterio.animation.AnimatorListener;

class PageAnimEndListener implements AnimatorListener {
	final PageView page;

	@Override
	public void onEnd(Animator animation) {
		// End and cancel do the same, so an interrupted animation also resets the cells and clears
		// the animating flag.
		page.resetCells();
		page.launcherState.setAnimating(false);
	}

	@Override
	public void onCancel(Animator animation) {
		page.resetCells();
		page.launcherState.setAnimating(false);
	}

	@Override
	public void onRepeat(Animator animation) {

	}

	@Override
	public void onStart(Animator animation) {

	}

	PageAnimEndListener(PageView page) {
		this.page = page;
	}
	
}
