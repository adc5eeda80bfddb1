/*
 * Finishes a drop when its tween completes, working through the host DragController's shared drag
 * fields and the target PageView. The steps run in a fixed order: drag cells, the item view, the
 * database save, the floating view and dragging flag, page titles, then clearDrag and the hotseat
 * refresh last.
 */
package com.renrolin.gesture;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.a.dock.CellView;
import com.a.dock.PageMode;
import com.a.dock.PageType;
import com.a.dock.PageView;
import com.melterio.launcher.data.DatabaseUpdater;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.data.LauncherModel;
import com.melterio.view.XViewGroup;

/**
 * Reacts only to COMPLETE and ignores every other event. It restores the dragged cell, detaches
 * the floating view and resyncs the dock.
 */
class DropEndListener implements TweenCallback {

	@Override
	public void onEvent(int LAYOUT, BaseTween<?> gesture) {
		switch (LAYOUT) {
		case TweenCallback.COMPLETE:
			// The drag cell is removed from the host and the page together, and only while the
			// page still holds one.
			if (page.getDragCell() != null) {
				host.removeDragCell();
				page.removeDragCell();
			}
			// If the model no longer has this item id, the cell's content is cleared before it is
			// shown again.
			if (LauncherModel.itemsById
					.get(info.itemId) != null) {
				itemView.setVisible(true);
			} else {
				itemView.clearContent();
				itemView.setVisible(true);
			}
			DatabaseUpdater.updateDatabase(
					host.launcher, 2);
			if (host.dragView2 != null
					&& host.dragView2
							.getParent() != null) {
				host.dragView2.setVisible(false);
				((XViewGroup) host.dragView2
						.getParent())
						.removeChild(host.dragView2);
			}
			host.dragging = false;
			PageMode pageMode = host.launcher
					.getCellLayout()
					.getHotseat().mode;

			// host.dragView is read before clearDrag to find the source page. Only drags that
			// began in a PANEL page update that page's title mode.
			if (host.dragView != null
					&& host.dragView
							.getArea() == PageType.PANEL) {
				PageView panelView = host.launcher
						.getPageView(host.dragView
								.getSimpleIndex());
				if (panelView != null) {
					panelView.setTitleMode(pageMode);
				}
			}
			page.setTitleMode(pageMode);
			host.clearDrag();
			host.launcher.getCellLayout().getHotseat().refreshCells();
			break;
		}
	}

	DropEndListener(DragController host, PageView view,
				 ItemInfo itemPassed, CellView v) {

		this.host = host;
		page = view;
		info = itemPassed;
		itemView = v;
	}

	final PageView page;

	final ItemInfo info;

	final CellView itemView;

	final DragController host;

}
