/*
 * Touch rectangle that passes a finished tap on to its IconButton owner, which flips its checked
 * state. Tap down and tap up are consumed and do nothing else. A tap end toggles the owner only
 * when the launcher's drag controller reports no drag in progress, so releasing a dragged item
 * over the button does not toggle it.
 */
package com.a.dock;

import com.renrolin.gesture.DragHandler;
import com.melterio.app.XContext;
import com.melterio.input.target.gesture.tap.TapEvent;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.math.ByteColor;
import com.melterio.math.Vector3;
import com.melterio.view.Rectangle;

class ButtonTouchArea extends Rectangle implements DragHandler {
	final IconButton owner;

	public ButtonTouchArea(final IconButton owner, final XContext xContext, final float x, final float y, final float z, final float width, final float height, final int xSegments, final int ySegments, final ByteColor byteColor) {
		super(xContext, x, y, z, width, height, xSegments, ySegments, byteColor);
		this.owner = owner;
	}

	@Override
	public boolean onTapDown(final TapEvent tapEvent, final Vector3 vector3) {
		return true;
	}

	@Override
	public boolean onTapEnd(final TapEvent tapEvent, final Vector3 vector3) {
		// The context's activity must be a Launcher, or this cast throws ClassCastException.
		if (!((Launcher) this.mXContext.getActivity()).getDragController().isDragging()) {
			this.owner.toggle();
		}
		return true;
	}

	@Override
	public boolean onTapUp(final TapEvent tapEvent, final Vector3 vector3) {
		return true;
	}
}
