package com.renrolin.gesture;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.a.dock.CellView;

class HideOverlayListener implements TweenCallback {

	@Override
	public void onEvent(int LAYOUT, BaseTween<?> gesture) {
		// Hides the overlay only on COMPLETE. Other events leave it unchanged.
		switch (LAYOUT) {
		case TweenCallback.COMPLETE:
			overlay.setVisible(false);
			break;
		}
	}

	HideOverlayListener(DragController host, CellView v) {
		this.host = host;
		overlay = v;
	}

	final DragController host;

	final CellView overlay;

}
