/*
 * Base for theme handlers: it holds the owning ThemeManager, its load, apply and release hooks do
 * nothing, and findHandler returns null for every section.
 */
package com.melterio.launcher.theme;

import com.melterio.app.XContext;
import com.melterio.theme.parser.ResourceParser;

public class ThemeBase {
	public ThemeManager manager;

	public ThemeBase(ThemeManager manager) {
		this.manager = manager;
	}
	
	public void loadPackage(ThemePackage pkg) {
	}
	
	public void apply(XContext surface, boolean invalidate) {
	}
	
	public ResourceParser findHandler(String section) {
		return null;
	}
	
	public void release() {
	}
}
