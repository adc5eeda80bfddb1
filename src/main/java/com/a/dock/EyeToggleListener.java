/*
 * Handles the title bar's eye switch: it sets the page to state 1 with a toast when the new value
 * is false, or state 0 when true, then saves the page.
 */
package com.a.dock;

import com.melterio.log.Log2;

class EyeToggleListener implements SwitchStateListener {
	final PageSettingsView view;
	final PageView page;

	@Override
	public void onSwitchStateChanged(SwitchButton s, boolean paramBoolean) {
		Log2.log(0, "XPage.chkbox eye :" + paramBoolean);
		s.setChecked(!paramBoolean);
		if (!paramBoolean) {
			view.page.switchState(1);
			// The toast is posted to the activity's UI thread rather than shown from this
			// callback.
			view.mXContext.getActivity().runOnUiThread(new ShowToastRunnable(this));
		} else {
			view.page.switchState(0);
		}
		view.page.savePage();
	}

	EyeToggleListener(PageSettingsView view, PageView page) {
		this.view = view;
		this.page = page;
	}
	
}
