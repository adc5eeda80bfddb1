/*
 * Per-frame listener that writes the animated value into the material's Saturation parameter, then
 * requests a render and marks the owner cell's target drawing dirty. With a null material, frames
 * do nothing.
 */
package com.a.dock;

import com.melterio.animation.FrameListener;
import com.melterio.animation.ValueAnimator;
import com.melterio.render.Material;

class SaturationListener implements FrameListener {
	final CellView owner;
	final Material material;

	SaturationListener(final CellView owner, final Material material) {
		this.owner = owner;
		this.material = material;
	}

	@Override
	public void onFrame(final ValueAnimator valueAnimator) {
		final float saturation = (Float) valueAnimator.getAnimatedValue();
		if (this.material != null) {
			this.material.setFloatValue("Saturation", saturation);
			this.owner.mXContext.requestRender();
			this.owner.setTargetDrawDirty();
		}
	}
}
