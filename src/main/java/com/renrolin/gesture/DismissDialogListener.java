/*
 * Dialog button handler that dismisses the host controller's current dialog, whichever button was
 * pressed. A null dialog is ignored.
 */
package com.renrolin.gesture;

import android.content.DialogInterface;

class DismissDialogListener implements
		android.content.DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		if (host.dialog != null) {
			host.dialog.dismiss();
		}
	}

	DismissDialogListener(DragController host) {
		this.host = host;
	}

	final DragController host;

}
