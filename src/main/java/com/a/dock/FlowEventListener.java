package com.a.dock;

import com.a.dock.effect.CircleEffect;
import launcher.workspace.MessageListener;
import launcher.workspace.SlotEvent;

class FlowEventListener implements MessageListener{
	final PagedView owner;

	FlowEventListener(PagedView pagedView) {
		owner = pagedView;
	}

	@Override
	public void onMessage(int code, SlotEvent event) {
		switch (code) {
		// A fresh CircleEffect is built on every code 8. It reports to the scroller and is bound
		// at the current page. Other codes are ignored.
		case 8: {	// switch to the circle effect
			owner.pendingAnim = new CircleEffect();
			owner.pendingAnim.setListener(owner.scroller);
			owner.pendingAnim.bindPager(owner, owner.getCurrentPage());
			break;
		}
		}
	}

}
