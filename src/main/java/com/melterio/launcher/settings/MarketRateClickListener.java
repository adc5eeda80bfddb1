package com.melterio.launcher.settings;

import android.preference.Preference;

class MarketRateClickListener implements Preference.OnPreferenceClickListener {
	final SettingActivity activity;

	MarketRateClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	/**
	 * Opens this launcher's page in the market app.
	 */
	public boolean onPreferenceClick(Preference preference) {
		activity.openMarketPage();
		return true;
	}
}
