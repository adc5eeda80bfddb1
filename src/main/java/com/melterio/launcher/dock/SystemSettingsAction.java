/*
 * Menu action that opens the system settings screen, then broadcasts to_settings.
 */
package com.melterio.launcher.dock;

import android.content.Intent;
import android.provider.Settings;

class SystemSettingsAction implements Runnable {
	final MenuDock dock;
	SystemSettingsAction(MenuDock dock) {
		this.dock= dock;
	}
	@Override
	public void run() {
		Intent intent = new Intent(Settings.ACTION_SETTINGS);

		// NEW_TASK lets the settings screen start in its own task. RESET_TASK_IF_NEEDED resets
		// that task to its proper state when an existing one is brought forward.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		dock.getContext().getActivity().startActivity(intent);
		dock.sendEvent("to_settings");
	}
}
