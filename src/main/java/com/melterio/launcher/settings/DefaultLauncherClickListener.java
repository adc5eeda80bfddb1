/*
 * Click handler that opens the home-app chooser and then disables the clicked preference.
 * `SettingActivity.onResume` re-enables it when the package has no preferred activity.
 */
package com.melterio.launcher.settings;

import android.preference.Preference;

class DefaultLauncherClickListener implements Preference.OnPreferenceClickListener {
	final SettingActivity activity;

	DefaultLauncherClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	public boolean onPreferenceClick(Preference preference) {
		activity.openDefaultLauncherChooser();
		preference.setEnabled(false);
		// Returning true marks the click as handled.
		return true;
	}
}
