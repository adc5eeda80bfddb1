/*
 * A gesture state that is never held and always reports finished. Its release starts a new
 * ModelLoadThread with this task, which carries the owner page, the launcher and the delay.
 */
package com.a.dock;

import com.melterio.input.pick.GestureState;
import com.melterio.launcher.launcher.Launcher;

class DockLaunchTask implements GestureState {
	final Launcher launcher;
	final long delay;
	final PageView owner;

	DockLaunchTask(PageView owner, Launcher launcher, long delay) {
		this.owner = owner;
		this.launcher = launcher;
		this.delay = delay;
	}

	@Override
	public boolean isHeld() {
		return false;
	}

	@Override
	public boolean isFinished() {
		return true;
	}

	@Override
	public void release() {
		new ModelLoadThread(this).start();
	}
}
