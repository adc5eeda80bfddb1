package com.a.dock;

import com.melterio.launcher.data.LauncherModel;

/**
 * Loads the launcher workspace on this thread, using the task's delay.
 */
class ModelLoadThread extends Thread {
	final DockLaunchTask model;

	ModelLoadThread(DockLaunchTask model2) {
		this.model = model2;
	}

	@Override
	public void run() {
		LauncherModel.loadWorkspace(model.launcher, model.delay);
	}
	
}
