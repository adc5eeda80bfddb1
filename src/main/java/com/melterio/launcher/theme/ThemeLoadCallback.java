/*
 * A one-shot scene task queued by ThemeManager.attach. Its release switches to the theme named by
 * the intent's theme_package extra and applies the current theme's wallpaper and sections. It then
 * requests rendering, relayouts the workspace, and clears the manager's launcher, surface and
 * intent.
 */
package com.melterio.launcher.theme;

import com.melterio.icon.BaseTheme;

class ThemeLoadCallback implements com.melterio.input.pick.GestureState {
	final ThemeManager manager;

	ThemeLoadCallback(ThemeManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void release() {
		// Clearing intent at the end makes any later release call do nothing.
		if (manager.intent != null) {
			String ar = manager.intent.getStringExtra("theme_package");
			BaseTheme theme = manager.getResourceManager().selectTheme(ar);
			manager.getResourceManager().getCurrentTheme().applyWallpaper(manager.context);
			ThemePackage pkg = new ThemePackage(manager.context.getPackageName());
			theme.registerConfigs(pkg, ar, manager.context.getPackageName());
			manager.applyPackage(pkg);
			manager.getHandler().apply(manager.surface, false);
			manager.launcher.sendUiMessage(790);
			manager.surface.getScene().getRender().release();
			manager.surface.requestRender();
			manager.surface.requestRender();
			manager.launcher.relayoutWorkspace();
			manager.launcher = null;
			manager.surface = null;
			manager.intent = null;
		}
	}

	@Override
	public boolean isHeld() {
		return false;
	}

	@Override
	public boolean isFinished() {
		return true;
	}
}
