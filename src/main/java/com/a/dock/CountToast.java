/*
 * Runnable that shows a short toast whose string resource is formatted with
 * LayoutConfig.cellsPerPage, read when run executes rather than at construction.
 */
package com.a.dock;

import android.app.Activity;
import android.widget.Toast;
import com.melterio.launcher.data.LayoutConfig;

class CountToast implements Runnable {
	final CellView owner;
	final Activity activity;

	CountToast(final CellView owner, final Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast.makeText(this.activity, this.activity.getString(2131427381, new Object[] { LayoutConfig.cellsPerPage }),
				Toast.LENGTH_SHORT).show();
	}
}
