/*
 * Loads drawables, bitmaps, integers and assets from an installed theme package, and provides the
 * default behaviour that theme subclasses override. The theme package's Resources and Context are
 * created lazily from the manager's context on first use and cached in public fields, which attach
 * clears. Drawable, bitmap and integer lookups resolve a name to an identifier in the theme
 * package, then log a warning or fall back when it is missing. Icon methods go through getIcon,
 * which here returns the system icon for the activity or app; getIconRef and getIconBitmap wrap
 * that result for caching or convert it to a bitmap.
 */
package com.melterio.icon;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.welrovan.workspace.LauncherUtils;
import com.melterio.theme.parser.TextureResourceParser;
import com.melterio.theme.value.IconEntry;
import com.melterio.theme.value.IncludeResource;
import com.melterio.launcher.R$drawable;
import com.melterio.launcher.data.AppInfo;
import com.melterio.launcher.theme.ThemePackage;
import com.melterio.launcher.theme.ThemeEntry;
import com.melterio.log.Log2;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class BaseTheme  {
	// theme package context, may be null
	public Context context; 
	// theme package resources
	public Resources resources; 
	/**
	 * Name of the installed theme package; used to load its Resources and Context and as the
	 * package in every getIdentifier lookup, and null when built with the one-argument
	 * constructor.
	 */
	protected String packageName;

	/**
	 * Supplies the launcher context used to reach the package manager, and the fallback for
	 * integers this theme lacks.
	 */
	protected ThemeManager manager;
	
	public BaseTheme(ThemeManager manager) {
		attach(manager, null);
	}
	public BaseTheme(ThemeManager manager, String packagename) {
		attach(manager, packagename);
	}
	/**
	 * Rebinds the theme to a manager and package and drops the cached Resources and Context, so
	 * the next getResources2 or getContext call loads them again for the new package.
	 */
	public void attach(ThemeManager manager, String packagename) {
		this.manager = manager;
		this.packageName = packagename;
		context = null;
		resources = null;
	}
	public String getPackageName() {
		return packageName;
	}

    /**
     * Prefixes the name with "theme/", so "icon.xml" opens "theme/icon.xml" from the theme
     * package's assets.
     */
    public InputStream openThemeAsset(String filename) {
        String nn = "theme/" +filename;
        return openAsset(nn);
    }
    /**
     * Returns null when the theme's Resources cannot be obtained or the asset cannot be opened,
     * since the IOException is only printed; the caller owns the returned stream and must close
     * it.
     */
    public InputStream openAsset(String filename) {
    	Resources res = getResources2();
        InputStream asset = null;
        if (res == null) {
            return asset;
        }
        try {
            asset = res.getAssets().open(filename);
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return asset;
    }

	/**
	 * Loads the theme package's Resources on the first call and caches them; if the package is not
	 * installed the exception is printed, resources stays null, and the lookup is tried again on
	 * the next call.
	 */
	protected Resources getResources2() {	
		Resources res;
		if (resources != null) {
			res = resources;
			return res;
		} else {
			try {
				resources = manager.getContext().getPackageManager().getResourcesForApplication(packageName);
			} catch (NameNotFoundException e2) {
				e2.printStackTrace();
			}
			res = resources;
		}
		return res;
	}
	
	/**
	 * Same lazy pattern for a Context of the theme package: a failed lookup leaves context null
	 * and is retried on the next call.
	 */
	protected Context getContext() {
		Context mCon;
		if (context != null) { 
			mCon = context;
			return mCon;
		}
		else {
			try {		
				context = manager.getContext().createPackageContext(packageName,
						Context.CONTEXT_IGNORE_SECURITY);
			} catch (NameNotFoundException e1) {
				e1.printStackTrace();
			}
			mCon = context;
		}
		return mCon;
	}
	
	public ThemeManager getManager() {
		return manager;
	}
	
	/**
	 * Returns null and logs a warning when name is null, the Resources are unavailable, or
	 * getIdentifier returns 0 for a name the theme does not define.
	 */
	public Drawable loadDrawable(String name) {
		Drawable drawType = null;
		if (name == null) {
			Log2.log(0, "\n\t\t!!!!XWARINING!!!!: theme[" + packageName
					+ "] get drawable:" + name + " , name is null");
		} else {
			Resources mTheme = getResources2();
			// A missing Resources object is treated like a missing identifier, so getDrawable
			// below only runs when mTheme is non-null.
			int resID = mTheme == null ? 0 : mTheme.getIdentifier(name, "drawable", packageName);
			if (resID == 0) {
				Log2.log(0, "\n\t\t!!!!XWARINING!!!!: theme[" + packageName
						+ "] get drawable:" + name + " but return 0");
			} else {
				drawType = mTheme.getDrawable(resID);
			}
		}
		return drawType;
	}
	/**
	 * Same lookup as loadDrawable, but decodes the resource directly into a Bitmap with
	 * BitmapFactory.
	 */
	protected Bitmap loadBitmap(String name) {
		Bitmap btType = null;
		if (name == null) {
			Log2.log(0, "\n\t\t!!!!XWARINING!!!!: theme[" + packageName
					+ "] get drawable:" + name + " , name is null");
		} else {
			Resources mTheme = getResources2();
			int resID = mTheme == null ? 0 : mTheme.getIdentifier(name, "drawable", packageName);
			if (resID == 0) {
				Log2.log(0, "\n\t\t!!!!XWARINING!!!!: theme[" + packageName
						+ "] get drawable:" + name + " but return 0");
			} else {
				btType = BitmapFactory.decodeResource(mTheme, resID);
			}
		}
		return btType;
	}
	/**
	 * Gives -1 only for a null name; when the theme lacks the integer, falls back to the
	 * launcher's own integer of that name via manager.getInteger2, which yields 0 if that is
	 * missing too.
	 */
	public int loadInteger(String name) {
		int value = -1;
		if (name == null) {
			Log2.log(0, "\n\t\t!!!!XWARINING!!!!: theme[" + packageName
					+ "] get Integer:" + name + " , name is null");
		} else {
			Resources mTheme = getResources2();
			int resID = mTheme == null ? 0 : mTheme.getIdentifier(name, "integer", packageName);
			if (resID == 0) {
				value = manager.getInteger2(name);
			} else {
				value = mTheme.getInteger(resID);
			}
		}
		return value;
	}
	/**
	 * deal with xxx.xml
	 * @param parser
	 * @param tagname
	 * @param params
	 * @return
	 */
	public boolean parseXmlTag(XmlPullParser parser, String tagname, HashMap params) {
		
		// The base theme consumes no tags and returns false for every tag.
		return false;
	}
	public Drawable getIcon(Context context, ResolveInfo info, AppInfo appinfo,
			String iconName,  PackageManager pm, IncludeResource includelist) {
		
		// The base implementation ignores iconName and includelist and returns only the system
		// icon.
		return getDefaultIcon(info, pm, appinfo);		
	}
	public void applyWallpaper(Context context) {
	}

	/**
	 * With a ResolveInfo its own loadIcon is used; otherwise it tries the component's activity
	 * icon, the application icon, the system default activity icon and finally the launcher's
	 * ic_default, each step running only while icon is still null. mAppInfo must be non-null when
	 * info is null.
	 */
	public Drawable getDefaultIcon(ResolveInfo info,  PackageManager pm,  AppInfo mAppInfo) {
		Drawable icon = null;
		if (info != null) {
			icon = info.loadIcon(pm);
		}else{
			ComponentName cn = new ComponentName(mAppInfo.packageName, mAppInfo.componentName);
			try {
				icon = pm.getActivityIcon(cn);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			if (icon == null){
				try {
					icon = pm.getApplicationIcon(mAppInfo.packageName);
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
			}
			if (icon == null){
				icon = pm.getDefaultActivityIcon();
			}		
			
			// last resort: the launcher's own placeholder icon
			if(icon == null && manager != null){
				Context c = manager.getContext();
				icon = c.getResources().getDrawable(R$drawable.ic_default);
			}
		}
		return icon;
	}
	
	public SoftReference getIconRef(Context context, ResolveInfo info, AppInfo appinfo,
			String iconName, PackageManager pm, IncludeResource resid,
			TextureResourceParser texturereparser) {
		Drawable abcd;
		abcd = getIcon(context, info, appinfo, iconName, pm, resid);
		// The drawable is handed to LauncherUtils.cacheDrawable, and its SoftReference is
		// returned, so the icon can be reclaimed under memory pressure.
		SoftReference sf = LauncherUtils.cacheDrawable(context, abcd);
		return sf;
	}
	public Bitmap getIconBitmap(Context context, ResolveInfo info, PackageManager pm, AppInfo mAppInfo,
			IncludeResource includelist, TextureResourceParser gparser) {
		IconEntry iconentry = null;
		if (info != null) {
			// The icon entry key is "package/activityClass", e.g. "pkg/pkg.MainActivity"; a
			// missing entry leaves iconName null, so getIcon receives no theme name.
			iconentry = (IconEntry) gparser.getResource(info.activityInfo.packageName + "/" + info.activityInfo.name);
		} else {
			iconentry = (IconEntry) gparser.getResource(mAppInfo.packageName + "/" + mAppInfo.componentName);
		}
		String iconName = null;
		if (iconentry != null)
			iconName = iconentry.getIconName();
		
		Drawable abcd = getIcon(context, info, mAppInfo, iconName, pm, includelist);
		return LauncherUtils.drawableToIcon(context, abcd);
	}	
	
	public Bitmap processBitmap(Context context, Bitmap originalBitmap, IncludeResource includelist, String appkey, TextureResourceParser gparser){
		// The base behaviour ignores includelist, appkey and gparser and passes the bitmap to
		// LauncherUtils.makeIconBitmap.
		return LauncherUtils.makeIconBitmap(context, originalBitmap);
	}
	
	/**
	 * Identity mapping here; subclasses prefix names with their own folder.
	 */
	public String mapIconName(String iconname) {
		return iconname;
	}
	public Drawable getThumbnail() {
		return null;
	}
	public void registerConfigs(ThemePackage tpack, String defIcon, String themes_icon) {
        // Registers only the SmartDock entry, with the unprefixed "smartdock.xml".
        tpack.addEntry("SmartDock", new ThemeEntry(defIcon, "smartdock.xml", themes_icon));
	}
	
}
