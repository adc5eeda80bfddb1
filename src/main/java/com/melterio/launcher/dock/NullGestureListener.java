/*
 * Base DragHandler whose three tap callbacks all return false, so no tap is consumed. Subclasses
 * such as EditPageAction override only the callbacks they need.
 */
package com.melterio.launcher.dock;

import com.renrolin.gesture.DragHandler;
import com.melterio.input.target.gesture.tap.TapEvent;
import com.melterio.math.Vector3;

public class NullGestureListener implements DragHandler {

	@Override
	public boolean onTapDown(TapEvent event, Vector3 direction) {
		return false;
	}

	@Override
	public boolean onTapEnd(TapEvent event, Vector3 direction) {
		return false;
	}

	@Override
	public boolean onTapUp(TapEvent event, Vector3 direction) {
		return false;
	}

}
