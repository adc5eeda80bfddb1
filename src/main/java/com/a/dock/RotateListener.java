/*
 * Per-frame listener that spins the preview page's icon by the animated angle. The center vector
 * is rotated by the same angle, and the center minus that rotated vector, plus a fixed offset,
 * becomes the icon position.
 */
package com.a.dock;

import com.melterio.animation.FrameListener;
import com.melterio.animation.ValueAnimator;
import com.melterio.math.Vector3;

class RotateListener implements FrameListener {
	final PreviewPage page;
	final Vector3 center;
	final Vector3 offset;

	RotateListener(PreviewPage previewPage, Vector3 previewCenter, Vector3 previewOffset) {
		this.page = previewPage;
		this.center = previewCenter;
		this.offset = previewOffset;
	}

	// Rotates the sprite around the center point, then shifts it by the offset.
	@Override
	public void onFrame(final ValueAnimator valueAnimator) {
		final float angle = (Float) valueAnimator.getAnimatedValue();
		this.page.icon.setRotate(0.0f, 0.0f, angle);
		// Rotating a copy keeps the stored center vector the same on every frame.
		final Vector3 copy = this.center.copy();
		copy.rotate(Vector3.FORWARD, angle);
		this.page.icon.setPosition(this.center.minus(copy).plus(this.offset));
	}
}
