/*
 * Finishes a title bar animation: when it ends, the page resets its title bar depth, the optional
 * lifecycle callback gets its end notice, and the title bar's render queue is marked for
 * resorting. Start, repeat and cancel are ignored.
 */
package com.a.dock;

import com.renrolin.gesture.Lifecycle;
import com.melterio.animation.Animator;
import com.melterio.animation.AnimatorListener;

class PageAnimDoneListener implements AnimatorListener {
	final PageView page;
	final Lifecycle callback;

	@Override
	public void onAnimationEnd(Animator animation) {
		page.setTitleBarDepth();
		if (callback != null) {
			callback.onEnd();
		}
		page.titleBar.setSortRenderQueueDirty(2);
	}

	@Override
	public void onAnimationStart(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	PageAnimDoneListener(PageView page, Lifecycle callback) {
		this.page = page;
		this.callback = callback;
	}
	
}
