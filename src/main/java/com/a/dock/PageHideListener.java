package com.a.dock;

import motion.event.MessageListener;
import motion.event.SlotEvent;

class PageHideListener implements MessageListener {
	final PageView page;
	
	@Override
	public void onMessage(int what, SlotEvent event) {
		// Every message hides the cover view; what and event are ignored.
		page.coverView.setVisible(false);
	}
	
	PageHideListener(PageView page) {
		this.page = page;
	}
}
