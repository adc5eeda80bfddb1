/*
 * Opens the page rename dialog; SettingNameClickListener posts it to the UI thread.
 */
package com.a.dock;

class RefreshRunnable implements Runnable {
	final SettingNameClickListener listener;

	@Override
	public void run() {
		listener.view.page.showRenameDialog();
	}

	RefreshRunnable(SettingNameClickListener listener) {
		this.listener = listener;
	}
	
}
