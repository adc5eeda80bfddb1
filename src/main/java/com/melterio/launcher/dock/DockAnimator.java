/*
 * Scene task that steps a MenuDock toward its target value. Each release adds step to progress,
 * reports it through notifyDrag and redraws the pages. isHeld detects when progress has reached or
 * passed the target, snaps it there and lets the task end. It reads and writes the dock's
 * package-private animation fields directly.
 */
package com.melterio.launcher.dock;

import com.melterio.input.pick.GestureState;

class DockAnimator implements GestureState {
	
	final MenuDock dock;
	DockAnimator(MenuDock dock) {
		this.dock = dock;
	}
	@Override
	public boolean isFinished() {
		return dock.animating;
	}
	@Override
	public void release() {
		dock.progress += dock.step;
		if (dock.progress > 1 || dock.progress < 0) {
			dock.notifyDrag(dock.progress, dock.target, dock.step);
		} else {
			dock.notifyDrag(dock.progress, dock.target, dock.step);
		}
		dock.updatePages(dock.progress);
	}
	
	@Override
	public boolean isHeld() {
		boolean keepRunning = true;
		boolean held = true;
		// Going from 0 to 1 with step 0.07535, thirteen releases reach 0.97955 and the fourteenth
		// reaches 1.0549. At that point diff turns negative and progress is snapped back to 1. A
		// zero step takes the sign >= 0 path and stops at once, because diff is 0.
		float sign = Math.signum(dock.step);
		float diff = dock.target - dock.progress;
		if (sign >= 0) {
			if (diff <= 0) {
				held = false;
			}
		} else {
			if (sign < 0) {
				if (diff >= 0) {
					held = false;
				}
			}
		}
		if (!held) {
			dock.progress = dock.target;
			dock.updatePages(dock.progress);
			dock.notifyProgress(dock.progress);
			dock.registered = false;
			// the first arrival at the target keeps the animator for one more frame
			if (dock.firstFrame) {
				dock.firstFrame = false;
			} else {
				keepRunning = false;
			}
		}
		dock.scene4.requestRender();
		return keepRunning;
	}
}
