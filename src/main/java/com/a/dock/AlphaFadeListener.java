/*
 * Per-frame listener that sets the owner cell's alpha to one minus the animated value, so a value
 * of 0.25 gives alpha 0.75.
 */
package com.a.dock;

import com.melterio.animation.FrameListener;
import com.melterio.animation.ValueAnimator;

class AlphaFadeListener implements FrameListener {
	final CellView owner;

	AlphaFadeListener(final CellView owner) {
		this.owner = owner;
	}

	@Override
	public void onFrame(final ValueAnimator valueAnimator) {
		this.owner.setAlpha(1.0f - (Float) valueAnimator.getAnimatedValue());
	}
}
