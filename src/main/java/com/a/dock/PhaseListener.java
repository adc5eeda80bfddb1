/*
 * Animator listener that sets the owner's snapping flag and fades in every page's background when
 * the animation starts; a cancel clears animating.
 */
package com.a.dock;

import com.melterio.animation.Animator;
import com.melterio.animation.AnimatorListener;

class PhaseListener implements AnimatorListener {
	final PagedView owner;

	PhaseListener(PagedView pagedView) {
		owner = pagedView;
	}

	@Override
	public void onAnimationStart(Animator animator) {
		// snapping gates the scale frame listeners, which do nothing while it is false.
		owner.snapping = true;
		for(int i=0; i < owner.pageFrame.numChildren(); i++) {
			PageView v = (PageView) owner.pageFrame.getChildAt(i);
			v.fadeInBackground();
		}
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		for(int i=0; i < owner.pageFrame.numChildren(); i++) {
			PageView v = (PageView) owner.pageFrame.getChildAt(i);
		}
	}

	@Override
	public void onAnimationCancel(Animator animator) {
		// A cancel clears the animating flag.
		owner.animating = false;
	}
}
