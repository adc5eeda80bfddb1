/*
 * Ends a title bar flip by parking the bar a quarter turn back about its centre at depth -99.7,
 * then sets which controls the target mode shows. The lifecycle callback gets its begin notice
 * when the animation starts.
 */
package com.a.dock;

import com.renrolin.gesture.Lifecycle;
import com.melterio.animation.Animator;
import com.melterio.animation.AnimatorListener;
import com.melterio.math.Vector3;

class PageModeAnimListener implements AnimatorListener {
	final PageView page;
	final Lifecycle callback;
	final PageMode mode;

	@Override
	public void onAnimationEnd(Animator animation) {
		page.titleBar.setRotateFormCenter(-1.5707964F, 0.0F, 0.0F);
		Vector3 pos = page.titleBar.getPosition();
		pos.z = -99.7F;
		page.titleBar.setPosition(pos);
		// EDIT hides label and settings, readies the eye at alpha 0, and sets editable false.
		// COMPLEX does the reverse, so PageSettingsView.setAlpha later fades in whichever controls
		// editable selects.
		switch(mode) {
		case EDIT:
			page.titleBar.label.setVisible(false);
			page.titleBar.settings.setVisible(false);
			page.titleBar.eye.setAlpha(0.0F);
			page.titleBar.eye.setVisible(true);
			page.editable = false;
			break;
		case COMPLEX:
			page.titleBar.label.setAlpha(0.0F);
			page.titleBar.settings.setAlpha(0.0F);
			page.titleBar.label.setVisible(true);
			page.titleBar.settings.setVisible(true);
			page.titleBar.eye.setVisible(false);
			page.editable = true;
		default:
			break;
		}
	}

	@Override
	public void onAnimationStart(Animator animation) {
		if (callback != null) {
			callback.onBegin();
		}
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	PageModeAnimListener(PageView page, Lifecycle callback, PageMode mode) {
		this.page = page;
		this.callback = callback;
		this.mode = mode;
	}
	
}
