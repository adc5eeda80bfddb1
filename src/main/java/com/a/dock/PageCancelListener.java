/*
 * Dialog cancel listener holding a page; its onCancel takes no action.
 */
package com.a.dock;

import android.content.DialogInterface;

class PageCancelListener implements DialogInterface.OnCancelListener {
	final PageView page;

	@Override
	public void onCancel(DialogInterface dialog) {

	}

	PageCancelListener(PageView page) {
		this.page = page;
	}
	
}
