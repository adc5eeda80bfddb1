package com.a.dock;

import com.melterio.animation.Animator;
import com.melterio.animation.AnimatorListener;

class PhaseListener implements AnimatorListener {
	final PagedView owner;

	PhaseListener(PagedView pagedView) {
		owner = pagedView;
	}

	@Override
	public void onStart(Animator animator) {
		// Starting this phase turns snapping on and fades every page background back in.
		owner.snapping = true;
		for(int i=0; i < owner.pageFrame.numChildren(); i++) {
			PageView v = (PageView) owner.pageFrame.getChildAt(i);
			v.fadeInBackground();
		}
	}

	@Override
	public void onEnd(Animator animator) {
	}

	@Override
	public void onCancel(Animator animator) {
		for(int i=0; i < owner.pageFrame.numChildren(); i++) {
			PageView v = (PageView) owner.pageFrame.getChildAt(i);
		}
	}

	@Override
	public void onRepeat(Animator animator) {
		// A repeat clears the animating flag.
		owner.animating = false;
	}
}
