/*
 * Menu action behind the wallpaper item that hands the wallpaper request to whichever installed
 * app the user picks.
 */
package com.melterio.launcher.dock;

import android.content.Intent;

import com.melterio.launcher.R$string;

class WallpaperAction implements Runnable {
	final MenuDock dock;
	WallpaperAction(MenuDock dock) {
		this.dock = dock;
	}
	@Override
	public void run() {
		// Shows a chooser for ACTION_SET_WALLPAPER whose title is chooser_wallpaper, then reports
		// to_wallpaper.
		Intent setWallpaper = new Intent(Intent.ACTION_SET_WALLPAPER);
		// createChooser shows the app list every time, even if the user has set a default for this
		// intent.
		Intent chooser = Intent.createChooser(setWallpaper, dock.getContext()
				.getActivity().getResources().getText(R$string.chooser_wallpaper));
		dock.getContext().getActivity().startActivity(chooser);
		// The event is sent as soon as the chooser starts, not when a wallpaper is actually set.
		dock.sendEvent("to_wallpaper");
	}
}
