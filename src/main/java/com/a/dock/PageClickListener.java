/*
 * Dialog click listener holding a page; its onClick ignores every button.
 */
package com.a.dock;

import android.content.DialogInterface;

class PageClickListener implements DialogInterface.OnClickListener {
	final PageView page;

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

	PageClickListener(PageView page) {
		this.page = page;
	}
	
}
