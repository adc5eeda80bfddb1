/*
 * Tween completion handler that finishes a drop: it rebinds the cell if the item is still in the
 * model, updates the database, removes the drag view from its parent, clears the drag flag,
 * reapplies the page group's title mode to the pages involved, and lastly clears the controller's
 * drag state.
 */
package com.renrolin.gesture;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

import com.a.dock.CellView;
import com.a.dock.PageMode;
import com.a.dock.PageType;
import com.a.dock.PageView;
import com.melterio.launcher.data.DatabaseUpdater;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.data.LauncherModel;
import com.melterio.view.XViewGroup;

class LauncherEndListener implements TweenCallback
{
	final DragController controller;
	final ItemInfo item;
	final CellView cell;
	final PageView page;

	LauncherEndListener(DragController controller, ItemInfo item, CellView cell, PageView page)
	{
		this.controller = controller;
		this.item = item;
		this.cell = cell;
		this.page = page;
	}

	@Override
	public void onEvent(int type, BaseTween<?> source)
	{
		switch (type)
		{
		case TweenCallback.COMPLETE:
			if (LauncherModel.itemsById.get(item.itemId) != null)
			{
				cell.bindInfo(item);
			}
			DatabaseUpdater.updateDatabase(controller.launcher, 2);
			if (controller.dragView2 != null && controller.dragView2.getParent() != null)
			{
                controller.dragView2.setVisible(false);
				((XViewGroup) controller.dragView2.getParent())
						.removeChild(controller.dragView2);
			}
			controller.dragging = false;
			PageMode mode = controller.launcher.getCellLayout().getPageGroup()
					.getMode();
			// The source page's title mode is reset only when the drag began in the PANEL area;
			// the source's simple index picks that page.
			if (controller.dragSource.getArea() == PageType.PANEL)
			{
				controller.launcher.getPageView(controller.dragSource.getSimpleIndex()).setTitleMode(mode);
			}
			page.setTitleMode(mode);
			controller.clearDrag();

			break;
		}
	}
}
