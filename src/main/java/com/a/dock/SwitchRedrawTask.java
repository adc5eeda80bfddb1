/*
 * Scene task queued by setEnable whose release redraws the switch without animation; it reports
 * itself finished at once and never held.
 */
package com.a.dock;

import com.melterio.input.pick.GestureState;

class SwitchRedrawTask implements GestureState {
	final SwitchButton owner;

	SwitchRedrawTask(final SwitchButton owner) {
		this.owner = owner;
	}

	@Override
	public boolean isFinished() {
		return true;
	}

	@Override
	public void release() {
		this.owner.updateState(false);
	}

	@Override
	public boolean isHeld() {
		return false;
	}
}
