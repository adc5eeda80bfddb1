/*
 * Runnable that shows a toast with a fixed string resource on the launcher.
 */
package com.renrolin.gesture;

import android.widget.Toast;

class ShowToastTask implements Runnable {

	@Override
	public void run() {

		Toast.makeText(host.launcher, 2131427331, 0)
				.show();
	}

	ShowToastTask(DragController host) {

		this.host = host;
	}

	final DragController host;

}
