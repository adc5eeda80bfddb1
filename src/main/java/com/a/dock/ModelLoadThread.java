package com.a.dock;

import com.melterio.launcher.data.LauncherModel;

/**
 * Deletes the removed shortcut's database row on this thread (the task's delay field carries
 * the shortcut's item id).
 */
class ModelLoadThread extends Thread {
	final DockLaunchTask model;

	ModelLoadThread(DockLaunchTask model2) {
		this.model = model2;
	}

	@Override
	public void run() {
		LauncherModel.deleteRowById(model.launcher, model.delay);
	}
	
}
