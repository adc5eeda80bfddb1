package com.a.dock;

import com.welrovan.workspace.UnlockAnimValues;
import com.melterio.animation.QuadOutInterpolator;
import com.melterio.animation.ValueAnimator;
import com.melterio.render.Material;
import com.melterio.view.Rectangle;

/**
 * Rectangle whose material alpha fades from 0 to targetAlpha and which is hidden when the fade
 * ends.
 */
public class FadeInRect extends Rectangle {
	Material material;
	public float targetAlpha;
	int uniformId;

	public void startFade() {
		// material, uniformId and targetAlpha must be set before the fade starts.
		final ValueAnimator animator = ValueAnimator.create(this.mXContext, new float[] { 0.0f, this.targetAlpha });
		animator.setDuration(UnlockAnimValues.globalCoverDisappearDuration);
		animator.setStartDelay(0L);
		animator.setInterpolator(new QuadOutInterpolator((byte) 1));
		animator.addFrameListener(new FadeValueListener(this));
		animator.addListener(new FadeEndListener(this));
		animator.start();
	}

	protected FadeInRect() {
		// Built with a null context and zero size.
		super(null, 0.0f, 0.0f, 0, 0);
	}
}
