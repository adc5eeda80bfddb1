/*
 * Resets the page's cells and clears the paged view's animating flag when the animation either
 * ends or is cancelled, so an interrupted animation also releases the flag.
 */
package com.a.dock;

import com.melterio.animation.Animator;
import com.melterio.animation.AnimatorListener;

class PageAnimEndListener implements AnimatorListener {
	final PageView page;

	@Override
	public void onAnimationEnd(Animator animation) {
		page.resetCells();
		page.pagedView.animating = false;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		page.resetCells();
		page.pagedView.animating = false;
	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	@Override
	public void onAnimationStart(Animator animation) {

	}

	PageAnimEndListener(PageView page) {
		this.page = page;
	}
	
}
