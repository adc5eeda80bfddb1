/*
 * Drags a launcher icon within a paged grid: startDrag lifts it from the page frame into the cell
 * layout, onDragMove translates it and, when its center reaches another slot, shifts the other
 * items, and onDrop animates it back into the page frame. Three SelectionInfo objects hold the
 * source slot, the current target and a restore copy. RestoreEndListener and MoveEndListener end
 * the shift and drop tweens and release the references once both the drag and any shift are over.
 */
package com.renrolin.gesture;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.Timeline;
import app.easing.QuintEasing;
import android.os.Message;

import com.a.dock.IndexedView;
import com.a.dock.PageType;
import com.a.dock.PagedView;
import com.a.dock.PageView;
import com.melterio.input.gesture.detector.drag.DragEvent;
import com.melterio.input.target.gesture.hold.HoldEvent;
import com.melterio.launcher.data.LauncherConfig;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.math.Vector3;
import com.melterio.view.Rectangle;

/**
 * Implements dragging of items with animated image.
 */
public class IconDragEffect extends DragController2
{

	private SelectionInfo restoreState;
	private boolean locked = false;
	Rectangle iconView;
	/**
	 * Set while a slot shift runs; blocks new shifts and onMove until cancelScroll clears it.
	 */
	boolean moving = false;
	private boolean pendingMove = false;

	public IconDragEffect(Launcher launcher)
	{
		super(launcher);
	}

	@Override
	public void onReset()
	{
	}

	@Override
	protected boolean canScroll()
	{
	    return true;
	}

	/**
	 * Does nothing if a drag is running. dragView and restoreState start as copies of the source.
	 * The icon is reparented to the cell layout, raised by 5 on z and scaled by f, its width over
	 * the layout's (100 over 500 gives 0.2); animateBackToSlot scales by the inverse.
	 */
	public void startDrag(HoldEvent event, Rectangle itemView,
			Rectangle objView, PageType type, int container, int idx,
			float x, float y)
	{
		if (dragging)
		{
			return;
		}
		postUpdate();
		// Set by onDragMove when the slot changes; MoveEndListener saves to the database and
		// rebuilds the page list only if it is true.
		animating = false;

		dragging = true;
		iconView = itemView;
		dragSource = new SelectionInfo();
		dragView = new SelectionInfo();
		restoreState = new SelectionInfo();

		dragSource.setArea(type);
		dragSource.setIndices(container, idx, -1);
		dragSource.setBounds(iconView.getPosition(1).copy(),
				iconView.getPosition().copy());
		dragView.copyFrom(dragSource);
		restoreState.copyFrom(dragSource);
		float f = iconView.getWidth(1)
				/ launcher.getCellLayout().getWidth(1);
		launcher.getCellLayout().getPageGroup().pageFrame.removeChild(iconView);
		launcher.getCellLayout().addChild(iconView);
		Vector3 bounds = dragView.getBoundsA().copy();
		bounds.z += 5.0F;
		iconView.setPosition(bounds);
		iconView.scale(f, f, 1.0F, iconView.getPosition(-1), -1);

		for (SelectionCallback callback : listeners)
		{
			callback.onBegin();
		}
		if (launcher.getCellLayout().getScene() != null)
		{
			launcher.getCellLayout().getScene().setPipelineIndex(2);
		}
	}

	/**
	 * Drops from a pointer other than the one stored in pressTime are ignored, unless pressTime is
	 * -1.
	 */
	@Override
	public void onDrop(DragEvent event, Vector3 position)
	{

		super.onDrop(event, position);
		if (dragging)
		{
			if (pressTime == event.getPointer().getId() || pressTime == -1)
			{
				animateBackToSlot();
			}
		}
	}

	/**
	 * Static, so shared by all instances: while one return tween runs, animateBackToSlot does
	 * nothing on any instance. MoveEndListener clears it.
	 */
	static boolean animating3 = false;

	/**
	 * Undoes the startDrag scale, returns the icon to the page frame at the target slot's child
	 * index with its position kept, then tweens it to getBoundsB at z 3; MoveEndListener finishes
	 * the drop.
	 */
	private void animateBackToSlot()
	{
		if (!animating3)
		{
			animating3 = true;
			Vector3 pos = iconView.getPosition(1).copy();
			float f = launcher.getCellLayout().getWidth(1)
					/ iconView.getWidth(1);
			iconView.scale(f, f, 1.0F, iconView.getPosition(-1), -1);
			launcher.getCellLayout().removeChild(iconView);
			launcher.getCellLayout().getPageGroup().pageFrame
					.addChildAt(iconView, dragView.getSimpleIndex());
			iconView.setPosition(pos, 1);

			Vector3 v1 = dragView.getBoundsB();
			Tween anim = Tween.to(iconView, 1, 0.3F);
			anim.target(v1.x, v1.y, 3.0F);
			anim.delay(depthOffset);
			anim.ease(QuintEasing.QUINT_IN_OUT);
			anim.setCallbackTriggers(TweenCallback.COMPLETE);
			anim.setCallback(new MoveEndListener(this, v1));
			anim.start(dragLayer);
		}
	}

	/**
	 * The first accepted pointer's id goes into pressTime, so other pointers are then ignored. The
	 * center is matched only against the current page's slots: page 2 with pageSize 16 searches 32
	 * to 47, and no match falls back to the source slot. onMove runs only while moving and
	 * pendingMove are both false.
	 */
	public void onDragMove(DragEvent event, Vector3 delta, Vector3 unused)
	{
		if (iconView == null)
		{
			return;
		}

		if (!(pressTime == event.getPointer().getId() || pressTime == -1))
		{
			return;
		}

		if (!dragging)
		{
			return;
		}

		pressTime = event.getPointer().getId();
		translateIcon(delta);

		PagedView pagedView = launcher.getCellLayout().getPageGroup();
		Rectangle pageFrame = pagedView.pageFrame;
		Rectangle child = (Rectangle) pageFrame.getChildAt(0);
		float halfWidth = 0.5F * child.getWidth(1);
		float halfHeight = 0.5F * child.getHeight(1);

		Vector3 center = iconView.getCenter(1);
		int origin = dragSource.getSimpleIndex();
		int width = launcher.getCellLayout().getPageGroup().pageSize;
		int currentPage = pagedView.getCurrentPage();
		int slot = findInsertIndex(pageFrame, center, currentPage
				* pagedView.pageSize,
				(currentPage + 1) * pagedView.pageSize - 1,
				dragSource.getSimpleIndex(), halfWidth, halfHeight);

		if (-1 == slot)
		{
			slot = dragSource.getSimpleIndex();
		}

		if (slot != dragView.getSimpleIndex())
		{
			if (!moving)
			{
				moving = true;
				animating = true;

				IndexedView target = getItemAt(pageFrame, slot);
				// The container index is slot over pageSize: slot 37 with pageSize 16 gives 2.
				dragView.setIndices(slot / width, slot, -1);
				dragView.setBounds(target.getPosition(1).copy(),
						target.getPosition().copy());
				depthOffset = 0.0F;

				// The hole moves from the origin slot to the new one.
				Timeline animInfo = shiftItems(pageFrame, origin, slot,
						true, 0.3F);

				int count = pagedView.pageFrame.numChildren();
				for (int i = 0; i < count; i++)
				{
					PageView itemView = (PageView) pagedView.pageFrame
							.getChildAt(i);
					layoutItem(itemView);
				}

				// Without a timeline the shift ends at once; otherwise RestoreEndListener calls
				// cancelScroll when it completes.
				if (animInfo == null)
				{
					cancelScroll();
				}
				else
				{
					animInfo.setCallbackTriggers(TweenCallback.COMPLETE);
					animInfo.setCallback(new RestoreEndListener(this));
					animInfo.start(dragLayer);
				}
			}
		}

		float touchX = event.getPosition().x;
		float touchY = event.getPosition().y;

		if (!moving && !pendingMove)
		{
			onMove(touchX, touchY);
		}
	}

	final void clearReferences()
	{
		iconView = null;
		dragSource = null;
		dragView = null;
		restoreState = null;
	}

	/**
	 * Ends a shift: the target becomes the new source, so later shifts start from it, and the icon
	 * takes the target index. If the drag has already ended, references are released here, since
	 * MoveEndListener skipped that while moving was true.
	 */
	protected void cancelScroll()
	{
	    dragSource = new SelectionInfo(dragView);
        int k = dragView.getSimpleIndex();
        ((PageView)iconView).setIndex(k);
        layoutItem((PageView)iconView);
		moving = false;
		if (!dragging)
		{
			clearReferences();
		}
	}


	private void translateIcon(Vector3 offset)
	{
		iconView.translateGlobal(offset);
	}

	@Override
	public void handleMessage(Message msg)
	{
	}

	@Override
	protected IndexedView getItemAt(Rectangle pageView, int slot)
	{
		int k = pageView.numChildren();
		for (int i = 0; i < k; i++)
		{
			PageView itemView = (PageView) pageView.getChildAt(i);
			if (itemView.getIndex() == slot)
			{
				return (PageView) pageView.getChildAt(i);
			}
		}
		return null;
	}

	@Override
	protected Vector3 getItemPosition(Rectangle pageView, int index)
	{
		return launcher.getCellLayout().getPageGroup().getGridPosition(index);
	}

	/**
	 * Returns a timeline only when index and slot fall in different groups of getCellHeight: with
	 * 4, index 5 and slot 9 give 1 and 2, so both tweens play there and back over half the
	 * duration; index 5 and slot 6 give null.
	 */
	@Override
	protected Timeline createAnimation(IndexedView item, int slot, float duration)
	{
		if (item.getIndex() / LauncherConfig.getCellHeight() != slot
				/ LauncherConfig.getCellHeight())
		{
			Timeline anim = Timeline.createParallel();
			anim.push(Tween.to(item, 6, duration / 2.0F)
					.targetRelative(-4.0F)
					.delay(depthOffset)
					.ease(QuintEasing.QUINT_IN_OUT)
					.repeatYoyo(1, 0.0F));
			anim.push(Tween.to(item, 4, duration / 2.0F)
					.target(0.8F)
					.delay(depthOffset)
					.ease(QuintEasing.QUINT_IN_OUT)
					.repeatYoyo(1, 0.0F));
			return anim;
		}
		else
		{
			return null;
		}
	}

	private void layoutItem(PageView itemView)
	{
		LauncherConfig config = LauncherConfig.getInstance();
		itemView.updateOffset(config.getIconWidth(), config.getIconHeight());
	}

}
