/*
 * Theme variant that reads its XML from the launcher's own assets under "theme/next/", collects
 * icon mappings from Image tags, and builds icons as bitmaps. buildIcon uses the theme's
 * replacement drawable when the icon name maps to one through the include list, otherwise the
 * system icon. renderIcon draws it at icon size, and for system icons only, applyFrame composites
 * it between the parser's "icon_back" and "icon_cover" drawables. getIconBitmap and getIconRef
 * both pass those layers in, and registerConfigs registers five config files under "next/".
 */
package com.melterio.icon;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.melterio.theme.parser.TextureResourceParser;
import com.melterio.theme.value.IconEntry;
import com.melterio.theme.value.IncludeResource;
import com.melterio.launcher.R$integer;
import com.melterio.launcher.data.AppInfo;
import com.melterio.launcher.data.LayoutConfig;
import com.melterio.launcher.theme.LauncherDimens;
import com.melterio.launcher.theme.ThemePackage;
import com.melterio.launcher.theme.ThemeEntry;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class NextTheme extends BaseTheme {

	public NextTheme(ThemeManager manager, String packagename) {
		super(manager, packagename);
	}

	/**
	 * Unlike the base class, this opens from the launcher's own assets through the manager rather
	 * than from the theme package, at "theme/next/" plus name.
	 */
	@Override
	public InputStream openThemeAsset(String name) {
		String filename = "theme/next/" + name;	
		return getManager().openAsset(filename);
	}
	/**
	 * For an Image tag, stores the id attribute as key and the img attribute as value in params;
	 * other tags are ignored, and false is returned in every case.
	 */
	@Override
	public boolean parseXmlTag(XmlPullParser parser, String tagname, HashMap params) {
		if ("Image".equals(tagname)) {
			if (parser == null)
				return false;
			String key = parser.getAttributeValue(null, "id");
			String value = parser.getAttributeValue(null, "img");
			params.put(key, value);
		}
		return false;
	}

	/**
	 * Maps iconName through includelist to a drawable name in the theme package; when either is
	 * null, the name has no mapping, or loading fails, the ResolveInfo's own icon is used.
	 */
	@Override
	public Drawable getIcon(Context context, ResolveInfo info, AppInfo appinfo, String iconName, PackageManager pm, IncludeResource includelist) {
		String url;
		if (iconName != null && includelist != null) {
			url = includelist.getString(iconName);
		} else {
			url = null;
		}
		
		Drawable drawable = null;
		if (url != null) {
			drawable = loadDrawable(url);
		}
		if (drawable == null) {
			drawable = info.loadIcon(pm);
		}
		return drawable;
	}

	@Override
	public String mapIconName(String iconname) {
		return "next/"+iconname;
	}

	/**
	 * Uses the same "package/activity" IconEntry lookup as the base class, but builds the bitmap
	 * itself with the parser's icon_back and icon_cover drawables as frame layers.
	 */
	@Override
	public Bitmap getIconBitmap(Context context, ResolveInfo info, PackageManager pm, AppInfo mAppInfo,
			IncludeResource includelist, TextureResourceParser gparser) {
		IconEntry iconentry = null;
		if (info != null) {
			iconentry = (IconEntry) gparser.getResource(info.activityInfo.packageName + "/" + info.activityInfo.name);
		} else {
			iconentry = (IconEntry) gparser.getResource(mAppInfo.packageName + "/" + mAppInfo.componentName);
		}
		String resID = null;
		if (iconentry != null)
			resID = iconentry.getIconName();
		
		return buildIcon(context, info, mAppInfo, resID, pm, includelist, gparser.getDrawable("icon_back"), gparser.getDrawable("icon_cover"));
	}
	@Override
	public SoftReference getIconRef(Context context, ResolveInfo info, AppInfo appinfo,
			String iconName, PackageManager pm, IncludeResource resid,
			TextureResourceParser gparser) {
		// Returns a SoftReference to the framed bitmap rather than a cached drawable.
		return getIconRefWithLayers(context, info, appinfo, iconName, pm, resid, gparser.getDrawable("icon_back"), gparser.getDrawable("icon_cover"));
	}
	
	public SoftReference getIconRefWithLayers(Context context, ResolveInfo info, AppInfo appinfo,
			String iconName, PackageManager pm, IncludeResource resid,
			Drawable bottom, Drawable top) {
		Bitmap bitmap = buildIcon(context, info, appinfo, iconName, pm, resid,
				bottom, top);
		SoftReference sf = new SoftReference(bitmap);
		return sf;
	}
	
	public Bitmap buildIcon(Context context, ResolveInfo info, AppInfo appinfo, String iconName, PackageManager pm, IncludeResource resid, Drawable bottom, Drawable top) {
		String url;
		if (iconName != null && resid != null) {
			url = resid.getString(iconName);
		} else {
			url = null;
		}
		
		Drawable drawable = null;
		// icons that do not come from the theme get the theme's frame
		boolean isOutTheme = true;
		if (url != null) {
			drawable = loadDrawable(url);
		}
		// The fallback chain matches the base getDefaultIcon without the launcher placeholder, so
		// drawable can stay null, and renderIcon then returns null.
		if (drawable == null) {
			if (info != null) {
				drawable = info.loadIcon(pm);		
			} else {
				ComponentName cn = new ComponentName(appinfo.packageName, appinfo.componentName);
				try {
					drawable = pm.getActivityIcon(cn);
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
				if (drawable == null) {
					try {
						drawable = pm.getApplicationIcon(appinfo.packageName);
					} catch (NameNotFoundException e) {
						e.printStackTrace();
					}
				}
				if (drawable == null) {
					drawable = pm.getDefaultActivityIcon();
				}
			}
		} else {
			// A drawable found through the theme is already styled, so it is drawn without the
			// frame.
			isOutTheme = false;
		}
		return renderIcon(context, drawable, isOutTheme, bottom, top);
	}
	
	/**
	 * Draws the icon at icon size; icons from outside the theme are then framed.
	 */
	public Bitmap renderIcon(Context context, Drawable icon, boolean isOutTheme, Drawable bottom, Drawable top) {
		Bitmap bitmap = null;
		if (null != icon) {
			// Uses LayoutConfig.iconSize when positive, otherwise the launcher's icon_size_origin
			// integer; the icon is stretched to a square of that size, e.g. 96x96.
			int iconSize = LayoutConfig.iconSize > 0 ? (int) LayoutConfig.iconSize : context.getResources().getInteger(R$integer.icon_size_origin);
			bitmap = Bitmap.createBitmap(iconSize, iconSize, Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			icon.setBounds(0, 0, iconSize, iconSize);
			icon.draw(canvas);
			
			if (isOutTheme) {
				bitmap = applyFrame(context, bitmap, bottom, top);
			}
		}
		
		return bitmap;
	}
	
	/**
	 * Draws the icon between the background and cover layers; the icon bitmap is recycled.
	 */
	public Bitmap applyFrame(Context context, Bitmap icon_bitmap, Drawable background, Drawable cover) {
		float marginRatio = 0.8f;
		// With iconSize 96 and iconSizeWithShadow 120, marginX is (120-96)/2 = 12 and marginY is 12*0.8
		// = 9.6. The icon is centred horizontally and sits slightly above centre.
		float width = LayoutConfig.iconSize;
		float size = LauncherDimens.iconSizeWithShadow;
		
		// The output is a square of iconSizeWithShadow, with background and cover stretched to
		// fill it, drawn in the order background, icon, cover so the cover overlays the icon.
		Bitmap final_icon = Bitmap.createBitmap((int) size, (int) size, Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Canvas mcanvas = new Canvas(final_icon);
		if (background != null) {
			background.setBounds(0, 0, (int) size, (int) size);
			background.draw(mcanvas);
		}
		
		float marginX = (size - width) / 2.0F;
		float marginY = marginX * marginRatio;
		mcanvas.drawBitmap(icon_bitmap, marginX, marginY, paint);
		if (cover != null) {
			cover.setBounds(0, 0, (int) size, (int) size);
			cover.draw(mcanvas);
		}
		
		// renderIcon passes only the bitmap it has just created, so no other holder of it is
		// affected by the recycle.
		icon_bitmap.recycle();
		return final_icon;
	}	

	@Override
	public void applyWallpaper(Context context) {
		// Returns quietly when the theme Resources are unavailable.
		Resources res = getResources2();
		if (res == null) {
			return;
		}
		// Sets the theme package's "default_wallpaper" drawable as the system wallpaper through
		// the theme package context; an IOException is only printed.
		int wallpaperId = res.getIdentifier("default_wallpaper", "drawable",
				packageName);
		try {
			WallpaperManager.getInstance(getContext())
					.setResource(wallpaperId);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Drawable getThumbnail() {
		// The thumbnail is the theme package's "theme_thumb1" drawable, or null if it has none.
		return loadDrawable("theme_thumb1");
	}

	@Override
	public void registerConfigs(ThemePackage tpack, String defIcon,
			String themes_icon) {

        // The first three entries pass through mapIconName and the last two carry the "next/"
        // prefix directly, so all five resolve under next/, e.g. "next/icon.xml".
        tpack.addEntry("SmartDock", new ThemeEntry(defIcon, mapIconName("smartdock.xml"), themes_icon));
  
        tpack.addEntry("IconUI", new ThemeEntry(defIcon, mapIconName("icon.xml"),
                themes_icon));

        tpack.addEntry("WorkSpace", new ThemeEntry(defIcon, mapIconName("workspaces.xml"), themes_icon));
 
        tpack.addEntry("PagedView", new ThemeEntry(defIcon, "next/pagedview.xml", themes_icon));

        tpack.addEntry("MenuDockUI", new ThemeEntry(defIcon, "next/menudock.xml", themes_icon));
	}
}
