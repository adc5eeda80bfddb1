/*
 * Cover rectangle that animates its shader's DrawAlpha uniform from 0 up to targetAlpha and then
 * sets itself invisible. startFade builds a ValueAnimator whose FadeValueListener writes each
 * frame's value into the material, using the uniform id cached by the constructor, and whose
 * FadeEndListener hides the rect at the end.
 */
package com.a.dock;

import com.welrovan.workspace.UnlockAnimValues;
import com.melterio.animation.QuadOutInterpolator;
import com.melterio.animation.ValueAnimator;
import com.melterio.app.XContext;
import com.melterio.launcher.R$drawable;
import com.melterio.util.MaterialUtil;
import com.melterio.render.Material;
import com.melterio.view.Rectangle;

public class FadeInRect extends Rectangle {
	Material material;
	public float targetAlpha;
	int uniformId;

	public void startFade() {
		// targetAlpha is read here, so changing the public field only affects fades started later;
		// each call builds a new animator and does not stop an earlier one.
		final ValueAnimator animator = ValueAnimator.ofFloat(this.mXContext, new float[] { 0.0f, this.targetAlpha });
		animator.setDuration(UnlockAnimValues.globalCoverDisappearDuration);
		animator.setStartDelay(0L);
		animator.setInterpolator(new QuadOutInterpolator((byte) 1));
		animator.addUpdateListener(new FadeValueListener(this));
		animator.addListener(new FadeEndListener(this));
		animator.start();
	}

	/**
	 * A cover of the given size: the black drawable drawn through DrawAlpha, which the fade drives
	 * up to targetAlpha. It takes no touches.
	 */
	public FadeInRect(XContext context, float width, float height, float targetAlpha) {
		super(context, width, height, 1, 1);
		this.material = MaterialUtil.applyPixmap(context, this, R$drawable.black, null, "Common/MatDefs/Light/alphapixmap.j3md");
		this.uniformId = this.material.getUniformID("DrawAlpha");
		this.targetAlpha = targetAlpha;
		setTouchable(false);
	}

	/**
	 * Builds a zero-size rectangle with no context and no material, while the fade methods rely on
	 * the material the public constructor creates.
	 */
	protected FadeInRect() {
		super(null, 0.0f, 0.0f, 0, 0);
	}
}
