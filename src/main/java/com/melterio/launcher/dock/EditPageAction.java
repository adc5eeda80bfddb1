package com.melterio.launcher.dock;

import com.melterio.input.target.gesture.tap.TapEvent;
import com.melterio.math.Vector3;

/**
 * Handles taps through onTapEnd only, returning true to consume them, and opens the page overview.
 */
class EditPageAction extends NullGestureListener {
	final MenuDock dock;
	EditPageAction(MenuDock dock) {
		this.dock = dock;
	}
	@Override
	public boolean onTapEnd(TapEvent event, Vector3 direction) {
		dock.launcher.getCellLayout().switchMode(0);
		dock.sendEvent("to_edit_page");
		return true;
	}
	
}
