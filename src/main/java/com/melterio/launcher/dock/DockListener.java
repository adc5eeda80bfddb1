/*
 * Observer contract for MenuDock. onScroll fires when an animation starts, onDrag on each
 * animation step and onProgress on arrival. onToggle fires on touch up, onMove on fling, onTarget
 * on each drag move, and onStop when show or hide jump straight to a state.
 */
package com.melterio.launcher.dock;

public interface DockListener {

	void onProgress(MenuDock dock, float progress);
	void onScroll(MenuDock dock, float from, float to);
	void onDrag(MenuDock dock, float progress, float target, float velocity);
	void onToggle(MenuDock dock, float progress, boolean visible);
	void onMove(MenuDock dock, float progress);
	void onTarget(MenuDock dock, float progress, float vecloity);
	void onStop(MenuDock dock, float progress);
}
