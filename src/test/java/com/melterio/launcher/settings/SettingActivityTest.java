/*
 * Under Robolectric, with the desktop started by the LauncherStart rule, checks three things about
 * the settings screen. Turning on the slide-loop switch stores it in default preferences, and the
 * launcher takes it up only after a pause and resume. The rate and default-launcher entries each
 * end in the not-found toast when no activity resolves. The rule also drains the model's worker
 * once the test ends.
 */
package com.melterio.launcher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;

import com.melterio.launcher.R$string;
import com.melterio.launcher.data.LauncherModel;
import com.melterio.launcher.launcher.LauncherStart;
import com.welrovan.workspace.LauncherConfig2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Settings: a settings change is stored, reported and applied by the launcher on resume; no market app or chooser -> toast. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Rule
	public LauncherStart desktop = new LauncherStart();

	@Test
	public void switchChangeIsStoredAndReportedAndRateWithoutMarketShowsToast() {
		desktop.start(1);
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		SwitchPreference loop = (SwitchPreference) activity.findPreference("pref_slide_loop");
		// onClick is called by reflection to toggle the switch, so its change handling runs. The
		// stored value is read with false as the default, so true shows the toggle was written.
		ReflectionHelpers.callInstanceMethod(loop, "onClick");
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("pref_slide_loop", false));
		assertTrue(LauncherModel.isLoaded());
		assertTrue(com.umeng.a.a_2.events.contains("settings_event:scroll_loop_on"));
		// the launcher applies it on its next resume
		desktop.controller.pause().resume();
		desktop.frames(2);
		assertTrue(LauncherConfig2.isSlideLoop());

		// checkActivities(true) makes startActivity fail when no activity matches the intent,
		// which sends both entries below onto their toast path.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Preference rate = activity.findPreference("pref_maket_rate");
		rate.getOnPreferenceClickListener().onPreferenceClick(rate);
		assertEquals(activity.getString(R$string.activity_not_found), ShadowToast.getTextOfLatestToast());
		// no platform chooser either: the default-launcher entry also shows the toast, no crash
		Preference chooser = activity.findPreference("pref_set_default_launcher");
		assertTrue(chooser.isEnabled());
		chooser.getOnPreferenceClickListener().onPreferenceClick(chooser);
		// Two toasts in all, one per entry, and the latest still carries the same not-found text.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(activity.getString(R$string.activity_not_found), ShadowToast.getTextOfLatestToast());
	}
}
