/*
 * Handler for the MenuDock-GridViewUI section, which by default comes from menudock_grid_view.xml;
 * loading is ResourceParser's own, unchanged.
 */
package com.melterio.launcher.theme2;

import org.xmlpull.v1.XmlPullParser;

import com.melterio.icon.BaseTheme;
import com.melterio.theme.parser.ResourceParser;

public class MenuDockGridHandler extends ResourceParser {

	public MenuDockGridHandler(BaseTheme theme) {
		super(theme);
	}
	
	public void load(BaseTheme theme, XmlPullParser parser) {
		super.load(theme, parser);
	}
}
