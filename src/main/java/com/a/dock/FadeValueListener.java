/*
 * Frame listener that copies each animated float into the owner FadeInRect's material, using the
 * uniform id the rect looked up once at construction.
 */
package com.a.dock;

import com.melterio.animation.FrameListener;
import com.melterio.animation.ValueAnimator;

class FadeValueListener implements FrameListener {
	final FadeInRect owner;

	FadeValueListener(FadeInRect owner) {
		this.owner = owner;
	}

	@Override
	public void onFrame(final ValueAnimator valueAnimator) {
		final float value = (Float) valueAnimator.getAnimatedValue();
		this.owner.material.setFloatValue(this.owner.uniformId, value);
	}
}
