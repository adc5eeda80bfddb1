/*
 * Menu action, wired to the item labelled menu_share, that opens ThemeSelectActivity and then
 * broadcasts to_theme.
 */
package com.melterio.launcher.dock;

import android.content.Intent;

import com.melterio.launcher.themeselect.ThemeSelectActivity;

class ThemeAction implements Runnable {
	final MenuDock dock;
	ThemeAction(MenuDock dock) {
		this.dock = dock;
	}
	@Override
	public void run() {
		Intent intent = new Intent(dock.getContext().getActivity(),
				ThemeSelectActivity.class);
		// NEW_TASK lets the picker start in its own task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		dock.getContext().getActivity().startActivity(intent);
		dock.sendEvent("to_theme");
	}
}
