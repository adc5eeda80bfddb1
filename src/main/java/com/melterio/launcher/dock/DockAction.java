/*
 * Single-callback hook; MenuDock implements it and sets itself as every menu item's tapAction.
 */
package com.melterio.launcher.dock;

public interface DockAction {
	public void onBegin();
}
