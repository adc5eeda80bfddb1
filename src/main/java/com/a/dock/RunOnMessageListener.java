package com.a.dock;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

/**
 * Runs the task only on COMPLETE; all other events are ignored.
 */
class RunOnMessageListener implements TweenCallback {
	final CellView owner;
	final Runnable task;

	RunOnMessageListener(final CellView owner, final Runnable task) {
		this.owner = owner;
		this.task = task;
	}

	@Override
	public void onEvent(final int code, final BaseTween<?> slotEvent) {
		if (code == TweenCallback.COMPLETE) {
			this.task.run();
		}
	}
}
