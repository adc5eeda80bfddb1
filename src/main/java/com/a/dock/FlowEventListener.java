package com.a.dock;

import com.a.dock.effect.CircleEffect;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

class FlowEventListener implements TweenCallback{
	final PagedView owner;

	FlowEventListener(PagedView pagedView) {
		owner = pagedView;
	}

	@Override
	public void onEvent(int code, BaseTween<?> event) {
		switch (code) {
		// A fresh CircleEffect is built on every COMPLETE. It reports to the scroller and is bound
		// at the current page. Other codes are ignored.
		case TweenCallback.COMPLETE: {	// switch to the circle effect
			owner.pendingAnim = new CircleEffect();
			owner.pendingAnim.setListener(owner.scroller);
			owner.pendingAnim.bindPager(owner, owner.getCurrentPage());
			break;
		}
		}
	}

}
