package com.renrolin.gesture;

import a.a.a_2;
import a.a.m;
import com.a.dock.CellView;

class HideViewListener implements m {

	@Override
	public void a(int LAYOUT, a_2 gesture) {
		// Hides the cell only on event code 8. Other codes leave it unchanged.
		switch (LAYOUT) {
		case 8:
			view.setVisible(false);
			break;
		}
	}

	HideViewListener(DragController host, CellView v) {
		this.host = host;
		view = v;
	}

	final DragController host;

	final CellView view;

}
