/*
 * Background thread that deletes the database row whose id its RemoveTaskCallback holds, using the
 * host's launcher as context.
 */
package com.renrolin.gesture;

import com.melterio.launcher.data.LauncherModel;

class RemoveItemThread extends Thread {

	@Override
	public void run() {

		LauncherModel.deleteRowById(
				callback.parent.host.launcher, callback.taskId);
	}

	RemoveItemThread(RemoveTaskCallback callback) {

		this.callback = callback;
	}

	final RemoveTaskCallback callback;

}
