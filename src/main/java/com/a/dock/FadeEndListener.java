/*
 * Animator listener that hides its FadeInRect when the fade ends. Start, repeat and cancel do
 * nothing, so a cancelled fade leaves the cover visible at whatever alpha it reached.
 */
package com.a.dock;

import com.melterio.animation.Animator;
import com.melterio.animation.AnimatorListener;

class FadeEndListener implements AnimatorListener {
	final FadeInRect owner;

	FadeEndListener(final FadeInRect owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(final Animator animator) {
	}

	@Override
	public void onAnimationRepeat(final Animator animator) {
	}

	@Override
	public void onAnimationEnd(final Animator animator) {
		this.owner.setVisible(false);
	}

	@Override
	public void onAnimationCancel(final Animator animator) {
	}
}
