/*
 * Watches for changes to the hide-badge setting. When the value it reads differs from the cached
 * `LauncherConfig.badgesHidden` flag, it updates that flag and reports the change to the
 * application's config. Nothing happens while the config is null.
 */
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

	public void onChange(boolean selfChange)
	{
		if (application.config != null)
		{
			boolean enabled = LauncherConfig.isBadgeHidden(application.getApplicationContext());
			// An observer can fire without a real change, so an equal value returns here and sends
			// no duplicate notification.
			if (enabled == LauncherConfig.badgesHidden)
				return;
			LauncherConfig.badgesHidden = enabled;
			application.config.onPropertyChanged("launcher_hide_badge", Boolean.valueOf(enabled));
		}
	}
}
