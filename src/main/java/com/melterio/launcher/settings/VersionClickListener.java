package com.melterio.launcher.settings;

import android.preference.Preference;

class VersionClickListener implements Preference.OnPreferenceClickListener {
	final SettingActivity activity;

	VersionClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	/**
	 * Tapping the version runs the manual update check.
	 */
	public boolean onPreferenceClick(Preference preference) {
		com.umeng.update.c.a(activity);
		return true;
	}
}
