/*
 * Tween callback that finishes a cell's activation animation. On COMPLETE it frees the host's
 * stored animation slot if this tween owns it, then sets the cell to its final state.
 */
package com.renrolin.gesture;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.a.dock.CellState;
import com.a.dock.CellView;

class ActivationListener implements TweenCallback {

	@Override
	public void onEvent(int LAYOUT, BaseTween<?> gesture) {
		switch (LAYOUT) {
			case TweenCallback.COMPLETE:
				// free the slot when the finished animation is the one stored for this cell
				if (gesture != null && new Byte((byte) (index + 2)).equals(gesture.getUserData())) {
					host.cellAnims[index] = null;
				}
				// A targetState other than ACTIVATING or DEACTIVATING leaves the cell's state as
				// it is.
				switch (targetState) {
					case ACTIVATING:
						itemView.setState(CellState.ACTIVE);
						break;
					case DEACTIVATING:
						itemView.setState(CellState.NORMAL);
						break;
				}
				break;
		}
	}

	public ActivationListener(DragController host, int index, CellView itemView, CellState targetState) {
		this.host = host;
		this.index = index;
		this.itemView = itemView;
		this.targetState = targetState;
	}

	final DragController host;

	int index;

	CellView itemView;

	CellState targetState;

}
