/*
 * Watches for changes to the hide-label setting. When the value it reads differs from the cached
 * `LauncherConfig.labelsHidden` flag, it updates that flag and reports the change to the
 * application's config. Nothing happens while the config is null.
 */
package com.melterio.launcher.launcher;

import android.database.ContentObserver;
import android.os.Handler;

import com.melterio.launcher.data.LauncherConfig;

class HideLabelObserver extends ContentObserver
{
	final LauncherApplication application;

	HideLabelObserver(LauncherApplication launcherApplication, Handler handler)
	{
		super(handler);
		this.application = launcherApplication;
	}

	public void onChange(boolean selfChange)
	{
		if (application.config != null)
		{
			boolean enabled = LauncherConfig.isLabelHidden(application.getApplicationContext());
			// An observer can fire without a real change, so an equal value returns here and sends
			// no duplicate notification.
			if (enabled == LauncherConfig.labelsHidden)
				return;
			LauncherConfig.labelsHidden = enabled;
			application.config.onPropertyChanged("launcher_hide_lable", Boolean.valueOf(enabled));
		}
	}
}
