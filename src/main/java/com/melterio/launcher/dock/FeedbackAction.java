/*
 * Menu action that builds a c_2 from the host activity, calls c and then f on it, and broadcasts
 * to_feedback.
 */
package com.melterio.launcher.dock;

import com.umeng.fb.c_2;

class FeedbackAction implements Runnable {
	final MenuDock dock;
	FeedbackAction(MenuDock dock) {
		this.dock = dock;
	}
	@Override
	public void run() {
		c_2 fba = new c_2(dock.getContext().getActivity());
		fba.c();
		fba.f();
		dock.sendEvent("to_feedback");
	}
}
