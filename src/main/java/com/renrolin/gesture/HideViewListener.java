package com.renrolin.gesture;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.a.dock.CellView;

class HideViewListener implements TweenCallback {

	@Override
	public void onEvent(int LAYOUT, BaseTween<?> gesture) {
		// Hides the cell only on COMPLETE. Other events leave it unchanged.
		switch (LAYOUT) {
		case TweenCallback.COMPLETE:
			view.setVisible(false);
			break;
		}
	}

	HideViewListener(DragController host, CellView v) {
		this.host = host;
		view = v;
	}

	final DragController host;

	final CellView view;

}
