/*
 * An Application subclass that sets up process-wide launcher state at start. It records itself as
 * the static instance, loads the native render library, gets the LauncherModel and attaches any
 * data listener already set. It then registers content observers on two system settings and loads
 * the theme named in the default shared preferences. Other code reaches it through getInstance to
 * read the model, the weakly held provider and the theme managers.
 */
package com.melterio.launcher.launcher;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.welrovan.workspace.DataListener;
import com.melterio.icon.ThemeManager;
import com.melterio.launcher.data.LauncherModel;
import com.melterio.launcher.data.LauncherProvider;
import com.melterio.log.Log2;
import com.melterio.util.DrawableTextures;

import java.lang.ref.WeakReference;

/**
 * 说明：XUI Launcher的Application实例
 */

public class LauncherApplication extends Application {

	private LauncherModel model;
	/**
	 * A static flag written through setRunning; LauncherHandler clears it when loading finishes.
	 */
	private static boolean running = false;
	private Launcher launcher;
	DataListener config;
	/**
	 * The provider is held weakly, so it can be collected. getProvider then returns null, as it
	 * also does before setProvider is called and after onTerminate.
	 */
	static WeakReference<LauncherProvider> providerRef;
	private ThemeManager xContext;
	private ContentObserver labelObserver;
	private ContentObserver badgeObserver;

	private static LauncherApplication instance = null;

	@Override
	public void onConfigurationChanged(Configuration desiredConfiguration)
	{
		// 忽略配置变更时抛出的异常
		try {
			super.onConfigurationChanged(desiredConfiguration);
		} catch (Exception exception) {
		}
	}
	@Override
	public void onCreate() {
		super.onCreate();
		DrawableTextures.reset();
		instance = this;
		try {
			// If loading fails, the failure is logged and start-up continues without the library.
			System.loadLibrary("xui_render");
		} catch (UnsatisfiedLinkError ex) {
			ex.printStackTrace();
			Log2.print(0, "WARNING: -----------------Could not load library!");
		}
		System.out.println("------------LauncherApplication onCreate start");
		model = LauncherModel.getInstance(this);
		// This covers a listener set before onCreate; setConfig covers one set afterwards, once
		// the model exists.
		if (config != null) {
			model.setDataObserver(config);
		}
		// The Handler binds to the thread running onCreate, the main thread, so the settings
		// observers get their callbacks there.
		Handler settingsHandler = new Handler();
		labelObserver = new HideLabelObserver(this, settingsHandler);
		badgeObserver = new HideBadgeObserver(this,settingsHandler);
		registerSettingsObservers();
		// getThemePackage passes null when the theme_package preference has never been stored.
		getThemeManager().loadTheme(this, getThemePackage(this));
	}

	public static String getThemePackage(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("theme_package",null);
	}

	public void registerSettingsObservers() {

		// notifyForDescendants is false, so only changes to these exact settings URIs are
		// reported.
		getContentResolver().registerContentObserver(Settings.System.getUriFor("launcher_hide_lable"), false, labelObserver);
		getContentResolver().registerContentObserver(Settings.System.getUriFor("launcher_hide_badge"),false,badgeObserver);
	}

	public void setLauncher(Launcher launcher) {
		this.launcher = launcher;
	}

	public void setConfig(DataListener config) {
		this.config = config;
		if (this.config != null && model != null) {
			model.setDataObserver(this.config);
		}
	}

	public void setProvider(LauncherProvider provider) {
		providerRef = new WeakReference<LauncherProvider>(provider);

	}

	public LauncherProvider getProvider() {
		if (providerRef != null) {
			return providerRef.get();
		}
		return null;
	}

	public LauncherModel getModel() {
		return model;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		getContentResolver().unregisterContentObserver(labelObserver);
		getContentResolver().unregisterContentObserver(badgeObserver);
		providerRef = null;
	}

	public static void setRunning(boolean running) {
		LauncherApplication.running = running;

	}

	public static boolean isRunning() {
		return running;
	}

	public ThemeManager getXContext() {
		// The ThemeManager is created on the first call and reused afterwards; getThemeManager
		// goes through here on every call.
		if (xContext == null) {
			xContext = new ThemeManager(this.getApplicationContext());
		}
		return this.xContext;
	}

	public com.melterio.launcher.theme.ThemeManager getThemeManager() {
		// This delegates to the theme package's static init, passing this application and the
		// lazily created ThemeManager.
		return com.melterio.launcher.theme.ThemeManager.init(this, getXContext());
	}

	public static LauncherApplication getInstance() {
		return instance;
	}

}
