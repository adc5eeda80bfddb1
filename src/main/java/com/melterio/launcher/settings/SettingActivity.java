/*
 * Settings screen built from an XML preference resource. The activity listens for changes to four
 * switches and the slide-effect list. Each handled change marks the launcher model as loaded
 * through `LauncherModel.setLoaded(true)` and logs an event. Helper methods are called by the
 * click listeners to open the market page or the system chooser for the home app. The
 * default-launcher entry is enabled in both `onCreate` and `onResume`, only while the package has
 * no preferred activity.
 */
package com.melterio.launcher.settings;

import android.app.ActionBar;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.view.MenuItem;
import android.widget.Toast;

import com.welrovan.workspace.LauncherConfig2;
import com.welrovan.workspace.LauncherUtils;
import com.melterio.launcher.R$string;
import com.melterio.launcher.R$style;
import com.melterio.launcher.R$xml;
import com.melterio.launcher.data.LauncherModel;
import com.melterio.util.Reaper;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends PreferenceActivity
		implements Preference.OnPreferenceChangeListener {
	private ActionBar actionBar;

	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this call comes before
		// `super.onCreate`.
		getWindow().requestFeature(8);
		setTheme(R$style.Theme_DeviceDefaultLight);
		super.onCreate(savedInstanceState);
		this.actionBar = getActionBar();
		if (this.actionBar != null) {
			this.actionBar.setDisplayOptions(8);
		}
		// The preferences below are looked up by key in this resource, and each is dereferenced
		// straight away, so every key must exist in the XML.
		addPreferencesFromResource(R$xml.senior_settings);
		((SwitchPreference) findPreference("pref_slide_loop"))
				.setOnPreferenceChangeListener(this);
		((SwitchPreference) findPreference("pref_icon_title_background"))
				.setOnPreferenceChangeListener(this);
		((SwitchPreference) findPreference("pref_launcher_in_preview"))
				.setOnPreferenceChangeListener(this);
		((SwitchPreference) findPreference("pref_touch_point_effect"))
				.setOnPreferenceChangeListener(this);

		ListPreference effect = (ListPreference) findPreference("pref_slide_effect");
		if (effect != null) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			String key = "pref_slide_effect";
			// The saved string wins over the config default. The default is converted to a string
			// because the list stores its values as strings.
			effect.setValue(prefs.getString(key, String
					.valueOf(LauncherConfig2.getSlideEffect(this))));
			// The summary shows the human-readable entry for the current value, not the raw value.
			effect.setSummary(effect.getEntry());
			effect.setOnPreferenceChangeListener(this);
		}
		PreferenceScreen version = (PreferenceScreen) findPreference("pref_version");
		version.setSummary(LauncherUtils.getVersionName(this));
		version.setOnPreferenceClickListener(new VersionClickListener(this));

		String packageName = getPackageName();
		// The entry is disabled once this package has a preferred activity, because the chooser is
		// then not needed.
		boolean hasPreferredLauncher = hasPreferredLauncher(packageName);
		PreferenceScreen defaultLauncher = (PreferenceScreen) findPreference("pref_set_default_launcher");
		defaultLauncher.setOnPreferenceClickListener(new DefaultLauncherClickListener(this));
		defaultLauncher.setEnabled(!hasPreferredLauncher);

		PreferenceScreen ratingScreen = (PreferenceScreen) findPreference("pref_maket_rate");
		ratingScreen.setOnPreferenceClickListener(new MarketRateClickListener(this));
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * A handled key returns true, which lets the preference store the new value. An unknown key
	 * returns false, which rejects the change.
	 */
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference.getKey().equals("pref_slide_effect")) {
			if (newValue instanceof String) {
				String value = (String) newValue;
				if ((preference instanceof ListPreference)) {
					((ListPreference) preference).setValue(value);
				}
				// The summary is refreshed from the newly set value, so the label shown matches
				// the choice just made.
				preference.setSummary(((ListPreference) preference).getEntry());
				LauncherModel.setLoaded(true);

				// If parsing fails, `v` stays at -1 and nothing is logged. Values 0, 1 and 2 each
				// map to one event, and any other number logs nothing. For example, "1" logs
				// `slide_warp`.
				int v = -1;
				try {
					v = Integer.parseInt(value);
				} catch (Exception e) {
				}
				if (v >= 0) {
					switch (v) {
					case 0:
						Reaper.logEvent(this, "settings_event", "slide_normal");
						break;
					case 1:
						Reaper.logEvent(this, "settings_event", "slide_warp");
						break;
					case 2:
						Reaper.logEvent(this, "settings_event", "slide_fold");
					}
				}
			}
			return true;
		}
		if (preference.getKey().equals("pref_icon_title_background")) {
			LauncherModel.setLoaded(true);
			// Switch preferences deliver a Boolean, so the cast holds for this key.
			if (((Boolean) newValue).booleanValue())
				Reaper.logEvent(this, "settings_event", "text_bg_on");
			else {
				Reaper.logEvent(this, "settings_event", "text_bg_off");
			}
			return true;
		}
		if (preference.getKey().equals("pref_slide_loop")) {
			LauncherModel.setLoaded(true);
			if (((Boolean) newValue).booleanValue())
				Reaper.logEvent(this, "settings_event", "scroll_loop_on");
			else {
				Reaper.logEvent(this, "settings_event", "scroll_loop_off");
			}
			return true;
		}
		if (preference.getKey().equals("pref_launcher_in_preview")) {
			LauncherModel.setLoaded(true);
			if (((Boolean) newValue).booleanValue())
				Reaper.logEvent(this, "settings_event", "launch_overview_on");
			else {
				Reaper.logEvent(this, "settings_event", "launch_overview_off");
			}
			return true;
		}

		if ("pref_touch_point_effect".equals(preference.getKey())) {
			LauncherModel.setLoaded(true);
			// Unlike the other switches, this one also reloads its setting straight away.
			LauncherConfig2.loadTouchPointEffect(this);
			return true;
		}

		return false;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 16908332)
			finish();
		return true;
	}

	final void openMarketPage() {
		// Builds a market details URI from this app's own package name. If no app handles it, the
		// catch shows a toast.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent goMarket = new Intent("android.intent.action.VIEW", uri);
		try {
			startActivity(goMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this,
					R$string.activity_not_found, 1).show();
		}
	}

	final void openDefaultLauncherChooser() {
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.HOME");
		// The HOME intent is aimed explicitly at the system resolver, so the user is offered a
		// choice of home app. If the resolver is missing or denied, the catch shows a toast.
		intent.setComponent(new ComponentName("android",
				"com.android.internal.app.ResolverActivity"));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException | SecurityException e) {
			Toast.makeText(this,
					R$string.activity_not_found, 1).show();
		}
	}

	// True when the given package has any preferred activity registered.
	private boolean hasPreferredLauncher(String packageName) {
		List<ComponentName> componentNames = new ArrayList();
		ArrayList filters = new ArrayList();
		getPackageManager().getPreferredActivities(filters, componentNames,
				packageName);
		// Only the component list is checked. Any entry at all counts as a preference.
		return componentNames.size() > 0;
	}

	protected void onResume() {
		super.onResume();
		String packageName = getPackageName();
		// This re-check runs when the user returns from the chooser. It undoes the disabling done
		// by the click listener if no preference was saved.
		boolean hasPreferredLauncher = hasPreferredLauncher(packageName);
		PreferenceScreen defaultLauncher = (PreferenceScreen) findPreference("pref_set_default_launcher");
		defaultLauncher.setEnabled(!hasPreferredLauncher);
	}
}
