package com.a.dock;

import signal.slot.MessageListener;
import signal.slot.SlotEvent;

/**
 * Runs the task only for message code 8; all other codes are ignored.
 */
class RunOnMessageListener implements MessageListener {
	final CellView owner;
	final Runnable task;

	RunOnMessageListener(final CellView owner, final Runnable task) {
		this.owner = owner;
		this.task = task;
	}

	@Override
	public void onMessage(final int code, final SlotEvent slotEvent) {
		if (code == 8) {
			this.task.run();
		}
	}
}
