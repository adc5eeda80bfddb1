/*
 * Stores the dialog's entered text as the page title, queues a scene task that switches the title
 * bar to complex mode, requests a render, saves the title and logs the rename.
 */
package com.a.dock;

import android.content.DialogInterface;
import android.widget.EditText;

import com.melterio.util.Reaper;

class PageRenameListener implements DialogInterface.OnClickListener {
	final PageView page;
	final EditText input;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String text = input.getText().toString();
		page.pageTitle = text;
		
		PageComplexAction action = new PageComplexAction(this);
		page.mXContext.getScene().addTask(action);
		page.mXContext.requestRender();
		page.savePageTitle();
		
		Reaper.logEvent(page.mXContext.getActivity(), "page_event", "page_rename");
	}

	PageRenameListener(PageView page, EditText input) {
		this.page = page;
		this.input = input;
	}
	
}
