/*
 * Tween callback that hides the page's cover view whenever it fires, whatever the event type.
 */
package com.a.dock;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

class PageHideListener implements TweenCallback {
	final PageView page;
	
	@Override
	public void onEvent(int what, BaseTween<?> event) {
		page.coverView.setVisible(false);
	}
	
	PageHideListener(PageView page) {
		this.page = page;
	}
}
