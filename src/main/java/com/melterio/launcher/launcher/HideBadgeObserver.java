package com.melterio.launcher.launcher;

import android.database.ContentObserver;
import android.os.Handler;

import com.melterio.launcher.data.LauncherConfig;

class HideBadgeObserver extends ContentObserver
{
	final LauncherApplication application;

	HideBadgeObserver(LauncherApplication launcherApplication, Handler handler)
	{
		super(handler);
		this.application = launcherApplication;
	}

	/**
	 * Reacts only when the value differs from the cached static flag. With no config yet, the
	 * change is dropped and the cache is left stale.
	 */
	public void onChange(boolean selfChange)
	{
		if (application.config != null)
		{
			boolean enabled = LauncherConfig.shouldUseDarkTheme(application.getApplicationContext());
			if (enabled == LauncherConfig.featureEnabledB)
				return;
			// The cache is updated before listeners are told, so a repeat notification returns
			// early.
			LauncherConfig.featureEnabledB = enabled;
			application.config.onPropertyChanged("launcher_hide_badge", Boolean.valueOf(enabled));
		}
	}
}
