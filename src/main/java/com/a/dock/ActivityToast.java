/*
 * Runnable that shows a short toast with a fixed string resource, looked up through the stored
 * activity; the CellView owner is kept but not read.
 */
package com.a.dock;

import android.app.Activity;
import android.widget.Toast;

class ActivityToast implements Runnable {
	final CellView owner;
	final Activity activity;

	ActivityToast(final CellView owner, final Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast.makeText(this.activity, this.activity.getString(2131427391), Toast.LENGTH_SHORT).show();
	}
}
