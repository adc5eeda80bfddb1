/*
 * Settings button listener that posts a RefreshRunnable to the activity's UI thread to show the
 * rename dialog, whatever the toggle state.
 */
package com.a.dock;

import com.melterio.app.XContext;

class SettingNameClickListener implements ToggleListener {
	final PageSettingsView view;
	final PageView page;
	final XContext context;

	@Override
	public void onToggled(IconButton button, boolean isToggle) {
        context.getActivity().runOnUiThread(new RefreshRunnable(this));
	}

	SettingNameClickListener(PageSettingsView view, PageView page, XContext context) {
		this.view = view;
		this.page = page;
		this.context = context;
	}
	
}
