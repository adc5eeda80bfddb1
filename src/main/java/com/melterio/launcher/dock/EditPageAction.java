package com.melterio.launcher.dock;

import com.melterio.input.target.gesture.tap.TapEvent;
import com.melterio.math.Vector3;

/**
 * Handles taps through onClick only, returning true to consume them, and enters page edit at page
 * 0.
 */
class EditPageAction extends NullGestureListener {
	final MenuDock dock;
	EditPageAction(MenuDock dock) {
		this.dock = dock;
	}
	@Override
	public boolean onClick(TapEvent event, Vector3 direction) {
		dock.launcher.getWorkspace().enterPageEdit(0);
		dock.sendEvent("to_edit_page");
		return true;
	}
	
}
