/*
 * Loads a theme package's seven XML sections into handler objects and pushes them to the renderer.
 * loadPackage creates each handler once and then feeds it its section file. apply and release
 * forward to the handlers, so loadPackage must run before either, since the fields start null.
 * ThemeManager creates this loader as its handler and calls loadPackage from applyPackage.
 */
package com.melterio.launcher.theme;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

import com.melterio.app.XContext;
import com.melterio.icon.BaseTheme;
import com.melterio.theme.parser.ResourceParser;
import com.melterio.util.XmlUtils;

public class ThemeLoader extends ThemeBase{
	public com.melterio.launcher.theme2.IndicatorTheme workSpaceHandler;
	public com.melterio.launcher.theme2.DockTheme smartDockHandler;
	public com.melterio.launcher.theme2.PageTheme pagedViewHandler;
	public com.melterio.launcher.theme2.IconHandler iconHandler;
	public com.melterio.launcher.theme2.MenuDockHandler menuDockHandler;
	public com.melterio.launcher.theme2.MenuDockGridItemHandler menuDockGridItemHandler;
	public com.melterio.launcher.theme2.MenuDockGridHandler menuDockGridHandler;

	public ThemeLoader(ThemeManager manager) {
		super(manager);
	}
	
	public void loadPackage(ThemePackage pkg) {
		super.loadPackage(pkg);
		BaseTheme theme = manager.getResourceManager().getTheme(pkg.getPackageName());
		// Handlers are built only on the first load, and later packages reuse them. Each handler
		// keeps the theme it was first built with and gets a newer theme only through its load
		// call.
		if (smartDockHandler == null) {
			smartDockHandler = new com.melterio.launcher.theme2.DockTheme(theme);
		}
		if (workSpaceHandler == null) {
			workSpaceHandler = new com.melterio.launcher.theme2.IndicatorTheme(theme);
		}
		if (pagedViewHandler == null) {
			pagedViewHandler = new com.melterio.launcher.theme2.PageTheme(theme);
		}
		if (iconHandler == null) {
			iconHandler = new com.melterio.launcher.theme2.IconHandler(theme);
		}
		if (menuDockHandler == null) {
			menuDockHandler = new com.melterio.launcher.theme2.MenuDockHandler(theme);
		}
		if (menuDockGridItemHandler == null) {
			menuDockGridItemHandler = new com.melterio.launcher.theme2.MenuDockGridItemHandler(theme);
		}
		if (menuDockGridHandler == null) {
			menuDockGridHandler = new com.melterio.launcher.theme2.MenuDockGridHandler(theme);
		}
		
		// Each call names the section key looked up in the package and the default file used when
		// the package has no entry for it; for example, 'SmartDock' falls back to smartdock.xml in
		// the package's own theme.
		loadPackageXml(pkg, "SmartDock", smartDockHandler, "smartdock.xml", theme);
		loadPackageXml(pkg, "WorkSpace", workSpaceHandler, "workspaces.xml", theme);
		loadPackageXml(pkg, "IconUI", iconHandler, "icon.xml", theme);
		loadPackageXml(pkg, "PagedView", pagedViewHandler, "pagedview.xml", theme);
		loadPackageXml(pkg, "MenuDockUI", menuDockHandler, "menudock.xml", theme);
		loadPackageXml(pkg, "MenuDock-GridViewItemUI", menuDockGridItemHandler, "menudock_grid_view_item.xml", theme);
		loadPackageXml(pkg, "MenuDock-GridViewUI", menuDockGridHandler, "menudock_grid_view.xml", theme);
	}
	
	/**
	 * invalidate is passed through; the icon and menu-dock handlers refresh their textures only
	 * when it is false.
	 */
	public void apply(XContext surface, boolean invalidate) {
		workSpaceHandler.applyRender(surface, invalidate);
		smartDockHandler.applyRender(surface, invalidate);
		pagedViewHandler.applyRender(surface, invalidate);
		iconHandler.applyRender(surface, invalidate);
		menuDockHandler.applyRender(surface, invalidate);
		menuDockGridHandler.applyRender(surface, invalidate);
		menuDockGridItemHandler.applyRender(surface, invalidate);
	}

	public void release() {
		workSpaceHandler.release();
		smartDockHandler.release();
		pagedViewHandler.release();
		iconHandler.release();
		menuDockHandler.release();
	}
	
	public ResourceParser findHandler(String section) {
		// Only section names starting with IconUI resolve: 'IconUI-x' gives the icon handler, and
		// 'SmartDock' gives null.
		if (section.startsWith("IconUI")) {
			return iconHandler;
		}
		return null;
	}
	
	private void loadPackageXml(ThemePackage pkg, String name, ResourceParser handler, String fileName, BaseTheme rootTheme) {
		ThemeEntry entry = pkg.getEntry(name);
		if (entry == null) {
			loadXml(rootTheme, handler, fileName);
		} else {
			// With an override entry, the entry's file name is opened from the root theme's
			// assets, while the theme named by the entry's package goes to the handler's load.
			loadXmlFrom(manager.getResourceManager().getTheme(entry.packageName), handler, entry.fileName, rootTheme);
		}
	}
	
	public void loadXml(BaseTheme rootTheme, ResourceParser handler, String fileName) {
		loadXmlFrom(rootTheme, handler, fileName, rootTheme);
	}
	
	public void loadXmlFrom(BaseTheme toTheme, ResourceParser handler, String file, BaseTheme fromTheme) {
		XmlPullParser parser = openParser(fromTheme, file);
		// A missing asset yields no parser, so the section is skipped and the handler keeps
		// whatever it held before.
		if (parser != null) {
			handler.load(toTheme, parser);
		}
	}
	
	private XmlPullParser openParser(BaseTheme theme, String fileName) {
		InputStream is = theme.openAsset(fileName);
		return is != null ? XmlUtils.createParser(is) : null;
	}
}
