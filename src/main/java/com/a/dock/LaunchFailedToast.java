/*
 * Runnable that shows a short toast with a fixed string resource, using the context of the
 * LaunchIntentTask it belongs to.
 */
package com.a.dock;

import android.widget.Toast;

class LaunchFailedToast implements Runnable {
	final LaunchIntentTask task;

	LaunchFailedToast(final LaunchIntentTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		Toast.makeText(this.task.context, 2131427374, Toast.LENGTH_SHORT).show();
	}
}
