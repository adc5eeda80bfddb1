/*
 * Singleton that loads and applies launcher themes. init creates the single instance. loadTheme
 * selects a theme, lets it register its configs in a new ThemePackage, and applyPackage hands that
 * package to the lazily created ThemeLoader. attach instead defers a theme switch to the render
 * scene through ThemeLoadCallback, which reads and then clears the launcher, surface and intent
 * fields.
 */
package com.melterio.launcher.theme;

import android.content.Context;
import android.content.Intent;

import com.melterio.app.XContext;
import com.melterio.icon.BaseTheme;
import com.melterio.launcher.data.LauncherConfig;
import com.melterio.launcher.launcher.Launcher;

public class ThemeManager {
	Context context = null;
	private static ThemeManager instance = null;
	private ThemeBase themeHandler = null;
	private com.melterio.icon.ThemeManager resourceManager;
	
	Launcher launcher;
	XContext surface;
	Intent intent;

	private ThemePackage themePackage;

	public ThemeManager(Context context, com.melterio.icon.ThemeManager resourceManager) {
		setContext(context);
		this.resourceManager = resourceManager;
	}
	
	public com.melterio.icon.ThemeManager getResourceManager() {
		return resourceManager;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	public boolean applyPackage(ThemePackage pkg) {
		themePackage = pkg;
		getHandler().loadPackage(pkg);
		
		// Always false, so loadTheme returns false too.
		return false;
	}
	
	public boolean loadTheme(Context ctx, String strTheme) {
		// A null theme name falls back to this app's own package name.
		if (strTheme == null) {
			strTheme = ctx.getPackageName();
		}
		ThemePackage pkg = new ThemePackage(ctx.getPackageName());
		if (strTheme == null) {
			strTheme = ctx.getPackageName();
		}
		BaseTheme theme = getResourceManager().selectTheme(strTheme);
		if(LauncherConfig.isFirstEnter(ctx)){
			theme.applyWallpaper(ctx);
		}
		theme.registerConfigs(pkg, strTheme, ctx.getPackageName());
		
		return applyPackage(pkg);
	}

	public void release() {
		getHandler().release();
	}
	
	public ThemeBase getHandler() {
		if (themeHandler == null) {
			themeHandler = new ThemeLoader(this);
		}
		return themeHandler;
	}
	
	public static ThemeManager init(Context ctx, com.melterio.icon.ThemeManager resourceManager) {
		// Only the first call builds the instance; later calls ignore their arguments and return
		// it, and getInstance returns null until init has run.
		if (ThemeManager.instance == null) {
			ThemeManager.instance = new ThemeManager(ctx, resourceManager);
		}
		return ThemeManager.instance;
	}
	
	public static ThemeManager getInstance() {
		return ThemeManager.instance;
	}

	public void attach(Intent intent, XContext surface, Launcher launcher) {
		this.intent = intent;
		this.surface = surface;
		this.launcher = launcher;
		
		ThemeLoadCallback callback = new ThemeLoadCallback(this);
		surface.getScene().addTask(callback);
		surface.requestRender();
	}
}
