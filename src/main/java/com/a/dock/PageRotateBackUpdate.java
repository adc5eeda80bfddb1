/*
 * Per-frame update that turns the title bar by the animated value times -90 degrees, fades alpha
 * by 0.8 per unit and moves z from 0.3 toward -99.7. At 0.5 this gives -45 degrees, alpha 0.6 and
 * z -49.7.
 */
package com.a.dock;

import com.melterio.animation.FrameListener;
import com.melterio.animation.ValueAnimator;
import com.melterio.math.Vector3;

class PageRotateBackUpdate implements FrameListener {
	final PageView page;

	@Override
	public void onFrame(ValueAnimator animation) {
		float factor = ((Float) animation.getAnimatedValue()).floatValue();
		page.titleBar.setRotateFormCenter(3.1415927F * factor * -0.5F, 0.0F, 0.0F);
		page.titleBar.setAlpha(1.0F - factor * 0.8F);
		Vector3 pos = page.titleBar.getPosition();
		pos.z = (0.3F + factor * -100.0F);
		page.titleBar.setPosition(pos);
		page.titleBar.setSortRenderQueueDirty(2);
	}

	PageRotateBackUpdate(PageView page) {
		this.page = page;
	}
	
}
