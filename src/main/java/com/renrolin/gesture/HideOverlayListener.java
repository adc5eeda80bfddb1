package com.renrolin.gesture;

import a.a.a_2;
import a.a.m;
import com.a.dock.CellView;

class HideOverlayListener implements m {

	@Override
	public void a(int LAYOUT, a_2 gesture) {
		// Hides the overlay only on event code 8. Other codes leave it unchanged.
		switch (LAYOUT) {
		case 8:
			overlay.setVisible(false);
			break;
		}
	}

	HideOverlayListener(DragController host, CellView v) {
		this.host = host;
		overlay = v;
	}

	final DragController host;

	final CellView overlay;

}
