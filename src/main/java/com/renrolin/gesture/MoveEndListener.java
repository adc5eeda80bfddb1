package com.renrolin.gesture;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

import com.melterio.launcher.data.DatabaseUpdater;
import com.melterio.math.Vector3;

class MoveEndListener implements TweenCallback
{
	final IconDragEffect owner;
	final Vector3 targetPosition;

	MoveEndListener(IconDragEffect owner, Vector3 targetPosition)
	{
		this.owner = owner;
		this.targetPosition = targetPosition;
	}

	@Override
	public void onEvent(int type, BaseTween<?> source)
	{
		switch (type)
		{
		// Only COMPLETE is handled. iconView is used before clearReferences may null it, and
		// references are kept while a shift is still running.
		case TweenCallback.COMPLETE:
			for (SelectionCallback callback : owner.listeners)
			{
				callback.onEnd();
			}
			owner.iconView.setPosition(targetPosition);
			owner.iconView.setSortRenderQueueDirty(2);
			if (!owner.moving)
			{
				owner.clearReferences();
			}
			// The database and page list are updated only when a shift happened during this drag.
			if (owner.animating)
			{
				DatabaseUpdater.updateDatabase(owner.launcher, 0);
				owner.launcher.getCellLayout().getPageGroup().rebuildPageList();
			}
			owner.dragging = false;
			IconDragEffect.animating3 = false;
			owner.pressTime = -1L;
			break;
		}
	}
}
