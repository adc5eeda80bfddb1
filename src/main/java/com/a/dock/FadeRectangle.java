/*
 * A rectangle that remembers the alpha it was given, and stops drawing itself once that alpha is
 * near zero.
 */
package com.a.dock;

import com.melterio.view.Rectangle;

public class FadeRectangle extends Rectangle {
	
	private float alpha2;
	
	// Nearly transparent rectangles are not drawn at all.
	@Override
	public void setAlpha(float alpha) {
		this.alpha2 = alpha;
		if(alpha <= 0.1) {
			setDrawAble(false);
		} else {
			setDrawAble(true);
			super.setAlpha(alpha);
		}
	}
	
	@Override
	public float getAlpha() {
		// Returns the requested alpha, which can differ from the superclass value: for 0.1 or
		// less, super.setAlpha is skipped and keeps its previous value.
		return alpha2;
	}
	
	protected FadeRectangle() {
		super(null,0f,0f, 0, 0);
	}

}
