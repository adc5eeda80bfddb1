/*
 * Keeps the view passed to onEvent and, when run, marks that view's render queue for sorting with
 * argument 2. onEvent must come before run.
 */
package com.a.dock;

import com.melterio.view.XView;

class SortRenderQueueTask implements ViewActionRunnable {
	public XView view;
	final CellView owner;

	SortRenderQueueTask(final CellView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.view.setSortRenderQueueDirty(2);
	}

	@Override
	public void onEvent(final XView view) {
		this.view = view;
	}
}
