/*
 * Animator listener that, when the animation ends, starts the drag launch of the stored intent on
 * the owner cell and then sets the owner's animationPending flag. A cancel sets the flag without
 * launching, and start and repeat do nothing.
 */
package com.a.dock;

import android.content.Intent;
import com.melterio.animation.Animator;
import com.melterio.animation.AnimatorListener;

class LaunchOnEndListener implements AnimatorListener {
	final CellView owner;
	final Intent intent;

	LaunchOnEndListener(final CellView owner, final Intent intent) {
		this.owner = owner;
		this.intent = intent;
	}

	@Override
	public void onAnimationStart(final Animator animator) {
	}

	@Override
	public void onAnimationEnd(final Animator animator) {
		this.owner.startDragLaunch(this.owner.mXContext.getActivity(), this.intent);
		this.owner.animationPending = true;
	}

	@Override
	public void onAnimationCancel(final Animator animator) {
		this.owner.animationPending = true;
	}

	@Override
	public void onAnimationRepeat(final Animator animator) {
	}
}
