package com.melterio.icon;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class ThemeManager {
	/*first init context*/
	private Context context = null;
	/*theme cache*/
	private BaseTheme currentTheme = new BaseTheme(this);
	private HashMap themeCache = new HashMap();
	
	public ThemeManager(Context context){
		this.context = context;
	}
//+++++++++++++++++++++++++++++++++++++++Public interface API+++++++++++++++++++++++++++++++++++++++
	/**
	 * public interface: get display theme package, after select theme
	 * @return
	 */
	public BaseTheme getCurrentTheme(){
		return currentTheme;
	}
	
	/**
	 * public interface: select the display theme package
	 * @param str select theme pack name
	 * @return
	 */
	public BaseTheme selectTheme(String str){
		// Can set the current theme to null when the name matches no theme rule.
		currentTheme = getTheme(str);
		return currentTheme;		
	}
	/**
	 * public interface: get asset object
	 * @param filename
	 * @return
	 */
	public InputStream openAsset(String filename) {
        InputStream asset = null;
        try {
            asset = context.getResources().getAssets().open(filename);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return asset;
	}
	
	/**
	 * public interface: get defalt context
	 * @return
	 */
	public Context getContext() {
		return context;
	}
	
	/**
	 * public interface: get theme package by name, current interface
	 * @param packagename
	 * @return
	 */
	public BaseTheme getTheme(String packagename) {
		// Themes are cached per package name. "nextlauncher.theme" is tested first. A name
		// matching no rule yields null, and null is stored, so the lookup repeats on every call.
		BaseTheme theme = (BaseTheme) themeCache.get(packagename);
		if ( (packagename != null) && (theme == null)) {
			if (packagename.contains("nextlauncher.theme")) {
				theme = new NextTheme(this, packagename);
			} else if (packagename.contains("com.melterio.theme.miui")) {
				theme = new IconThemeProvider(this, packagename);
			} else if (packagename.contains("com.melterio.launcher")) {
				if ("xiaomitheme".startsWith("xiaomitheme")) {
					theme = new IconThemeProvider(this, packagename);
				} else {
					theme = new BaseTheme(this, packagename);
				}
			} 
			themeCache.put(packagename, theme);
		}
		return theme;
	}

	/**
	 * public interface: the loader of drawables by name, the current theme package
	 * @return
	 */
	public BaseTheme getDrawableLoader() {
		return getCurrentTheme();
	}

	public int getInteger2(String filename) {
		// Looks up the integer in the launcher's own package. Returns 0 when absent, which is
		// indistinguishable from a stored 0.
		int id = getContext().getResources().getIdentifier(filename, "integer", getContext().getPackageName());
		return id != 0 ? getContext().getResources().getInteger(id) : 0;
	}
	/**
	 * public interface: get default theme package, as Launcher.Package 
	 * @return
	 */
	public BaseTheme getDefaultTheme() {
		// The default theme is the launcher's own package, resolved through the same cache and
		// name rules.
		return getTheme(getContext().getPackageName());
	}
	
}
