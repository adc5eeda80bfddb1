/*
 * Menu action for the add item: opens the launcher's shortcut picker, then broadcasts a to_add
 * event.
 */
package com.melterio.launcher.dock;

class AddItemAction implements Runnable {
	final MenuDock dock;
	AddItemAction(MenuDock dock) {
		this.dock = dock;
	}
	@Override
	public void run() {
		dock.launcher.startShortcutPicker();
		dock.sendEvent("to_add");
	}
}
