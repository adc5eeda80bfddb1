/*
 * Menu action that passes the host activity to the static c.a call, then broadcasts to_update.
 */
package com.melterio.launcher.dock;

class UpdateAction implements Runnable {
	final MenuDock dock;
	UpdateAction(MenuDock dock) {
		this.dock = dock;
	}
	@Override
	public void run() {
		com.umeng.update.c.a(dock.getContext().getActivity());
		dock.sendEvent("to_update");
	}
}
