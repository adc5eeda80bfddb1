/*
 * Menu action that opens SettingActivity with an explicit intent from the host activity, then
 * broadcasts to_preference.
 */
package com.melterio.launcher.dock;

import android.content.Intent;

import com.melterio.launcher.settings.SettingActivity;

class PreferenceAction implements Runnable {
	final MenuDock dock;
	PreferenceAction(MenuDock dock) {
		this.dock = dock;
	}
	@Override
	public void run() {
		Intent intent = new Intent(dock.getContext().getActivity(),
				SettingActivity.class);

		dock.getContext().getActivity().startActivity(intent);
		dock.sendEvent("to_preference");
	}
}
