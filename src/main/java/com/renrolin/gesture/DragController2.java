/*
 * Base drag logic for the launcher. It tracks pointer movement, arms edge scrolling by posting a
 * RepeatRunnable on its DragMessageHandler, and builds Tween Engine timelines that shift items
 * between grid indices. Subclasses supply item lookup, slot positions, extra animations and
 * message handling. onMove arms a scroll once per edge entry through touchState, and cancelScroll
 * disarms it and notifies the drop target. dropTarget starts null, and onMove, cancelScroll and
 * onDrop dereference it, so setDropTarget must be called first.
 */
package com.renrolin.gesture;

import app.easing.QuintEasing;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.ViewConfiguration;

import com.a.dock.IndexedView;
import com.melterio.input.gesture.detector.drag.DragEvent;
import com.melterio.launcher.data.LayoutConfig;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.math.Vector3;
import com.melterio.view.Rectangle;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import java.util.ArrayList;

public abstract class DragController2 {

	public DragController2(Launcher k) {

		touchState = 0;
		scrollRunnable = new RepeatRunnable(this);
		pressTime = -1L;
		scrollDistance = 0;
		lastTouch = new int[2];
		animating = false;
		dragging = false;
		listeners = new ArrayList<SelectionCallback>();
		enabled = false;
		depthOffset = 0.0F;
		// A Handler built with no Looper argument binds to the constructing thread's Looper, so
		// the controller must be created on a Looper thread such as the main thread.
		handler = new DragMessageHandler(this);
		launcher = k;
		vibrator = (Vibrator) k.getSystemService("vibrator");
	}

	public abstract void onReset();

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void refreshDragLayer() {
		// Caches the renderer's TweenManager. dragLayer stays null until this runs.
		dragLayer = launcher.renderer.getAnimator().getTweenManager();

	}

	public void setDropTarget(DropTarget target) {
		dropTarget = target;
	}

	public long getPressTime() {
		return pressTime;
	}

	/**
	 * Returns true only when this call scheduled an edge scroll. The scroll delay is 500 ms once
	 * the accumulated movement reaches the window touch slop, and 750 ms before that.
	 */
	protected boolean onMove(float x, float y) {
		int touchSlop = ViewConfiguration.get(launcher)
				.getScaledWindowTouchSlop();
		// Adds the straight-line distance from the previous sample, so moving from (10,10) to
		// (13,14) adds 5. The sum is truncated to int on each call, so fractional steps are lost.
		scrollDistance = (int) (scrollDistance + Math.sqrt(Math.pow(
				lastTouch[0] - x, 2D) + Math.pow(lastTouch[1] - y, 2D)));
		lastTouch[0] = (int) x;
		lastTouch[1] = (int) y;
		int delay = scrollDistance >= touchSlop ? 500 : 750;
		float scrollZone = dropTarget.getDropSize();
		if (x < scrollZone) {
			// touchState becomes 1 even when the hover is refused or canScroll is false. No
			// further scroll is scheduled until the pointer enters the middle zone and
			// cancelScroll resets it.
			if (touchState == 0) {
				touchState = 1;
				if (dropTarget.onDragHover((int) x, (int) y, -1) && canScroll()) {
					scrollRunnable.setState(-1);
					handler.postDelayed(scrollRunnable, delay);
					return true;
				}
			}
		} else if (x > LayoutConfig.screenWidth - scrollZone) {
			if (touchState == 0) {
				touchState = 1;
				if (dropTarget.onDragHover((int) x, (int) y, 1) && canScroll()) {
					scrollRunnable.setState(1);
					handler.postDelayed(scrollRunnable, delay);
					return true;
				}
			}
		} else {
			// In the middle zone, every move cancels any pending scroll and calls onDragExit on
			// the drop target.
			cancelScroll();
		}
		return false;
	}

	/**
	 * The posted runnable is removed before its direction is cleared, so a pending scroll cannot
	 * fire after the reset.
	 */
	private void cancelScroll() {
		handler.removeCallbacks(scrollRunnable);
		touchState = 0;
		scrollRunnable.setState(0);
		dropTarget.onDragExit();

	}

	public boolean isDragging() {
		return dragging;
	}

	/**
	 * The base drop only stops edge scrolling; the event and the position are unused here.
	 */
	public void onDrop(DragEvent gesture, Vector3 vx) {
		cancelScroll();

	}

	public void addListener(SelectionCallback listener) {
		listeners.add(listener);
	}

	protected abstract boolean canScroll();

	protected abstract IndexedView getItemAt(Rectangle rectangle, int i);

	protected abstract Vector3 getItemPosition(Rectangle rectangle, int i);

	protected abstract Timeline createAnimation(IndexedView indexedview,
			int i, float f);

	/**
	 * Runs a move tween and the subclass's extra timeline in parallel. The delay argument is
	 * passed as the tween's duration, while the start delay comes from depthOffset.
	 */
	protected Timeline animateItem(IndexedView item, int index,
			Vector3 pos, float delay) {
		Timeline set = Timeline.createParallel();
		if (set == null) {
			return null;
		} else {
			Tween itemAnim = Tween.to(item, 1, delay);
			itemAnim.target(pos.x, pos.y, pos.z);
			itemAnim.delay(depthOffset);
			itemAnim.ease(QuintEasing.QUINT_IN_OUT);
			set.push(itemAnim);
			Timeline anim = createAnimation(item, index, delay);
			if (anim != null)
				set.push(anim);
			return set;
		}
	}

	/**
	 * Moves each item between the two indices one slot toward startIndex. For start 2 and end 4,
	 * the items at 3 and 4 go to slots 2 and 3; for start 4 and end 2, the items at 3 and 2 go to
	 * 4 and 3. Equal indices move nothing. Returns null when animate is false, otherwise a
	 * timeline that is not started here.
	 */
	protected Timeline shiftItems(Rectangle bounds, int startIndex,
			int endIndex, boolean animate, float delay) {
		Timeline set = null;
		if (animate) {
			set = Timeline.createParallel();
		}
		int i;
		int gridIndex;
		if (startIndex < endIndex)
			for (i = startIndex + 1; i <= endIndex; i++) {
				gridIndex = i - 1;
				Vector3 newPos = getItemPosition(bounds, gridIndex);
				IndexedView item = getItemAt(bounds, i);
				if (item != null && newPos != null) {
					if (animate) {
						set.push(animateItem(item, gridIndex, newPos, delay));
						// Each animated item starts 0.01 later than the one before. depthOffset is
						// not reset in this method, so the stagger carries into later calls.
						depthOffset += 0.01F;
					} else {
						item.setPosition(newPos);
					}
					// The index changes even without animation. An item or position that is null
					// is skipped, and its slot is left unchanged.
					item.setIndex(gridIndex);
				}
			}
		else if (startIndex > endIndex)
			for (i = startIndex - 1; i >= endIndex; i--) {
				int gridIndex_1 = i + 1;
				Vector3 newPos = getItemPosition(bounds, i + 1);
				IndexedView item = getItemAt(bounds, i);
				if (item != null && newPos != null) {
					if (animate) {
						set.push(animateItem(item, gridIndex_1, newPos, delay));
						depthOffset += 0.01F;
					} else {
						item.setPosition(newPos);
					}
					item.setIndex(gridIndex_1);
				}
			}

		return set;
	}

	/**
	 * Finds the first visible item whose center lies within maxXDifference and maxYDifference of
	 * the point. A match at or before startIndex returns i when the point is left of the center,
	 * else i+1. A match after startIndex returns i-1 or i. No match returns -1.
	 */
	protected int findInsertIndex(Rectangle area, Vector3 attach,
			int minIndex, int maxIndex, int startIndex,
			float maxXDifference, float maxYDifference) {
		int i;
		IndexedView item;
		for (i = minIndex; i <= startIndex; i++) {
			item = getItemAt(area, i);
			if (item != null && item.isVisible()) {
				Vector3 pos = item.getCenter(1);
				if (Math.abs(pos.y - attach.y) < maxYDifference) {
					if (Math.abs(pos.x - attach.x) < maxXDifference) {
						if (attach.x < pos.x)
							return i;
						else
							return i + 1;
					}
				}
			}
		}

		for (i = startIndex + 1; i <= maxIndex; i++) {
			item = getItemAt(area, i);
			if (item != null && item.isVisible()) {
				Vector3 pos = item.getCenter(1);
				if (Math.abs(pos.y - attach.y) < maxYDifference
						&& Math.abs(pos.x - attach.x) < maxXDifference) {
					// For example, a match at index 5 after startIndex, with the point left of its
					// center, yields 4.
					if (attach.x < pos.x)
						i--;
					break;
				}
			}
		}

		// no item near the point
		if (i > maxIndex)
			i = -1;

		return i;
	}

	public abstract void handleMessage(Message mesage);

	/**
	 * The VibrateTask runs on the handler's thread, not the caller's.
	 */
	protected void postUpdate() {
		handler.post(new VibrateTask(this));

	}

	protected Launcher launcher;

	protected DropTarget dropTarget;

	protected SelectionInfo dragSource;

	protected SelectionInfo dragView;

	protected TweenManager dragLayer;

	/**
	 * 0 while no edge scroll is armed, 1 after onMove has handled an edge entry.
	 */
	protected int touchState;

	protected final RepeatRunnable scrollRunnable;

	protected long pressTime;

	/**
	 * Accumulated path length of the pointer, compared with the touch slop to choose the scroll
	 * delay.
	 */
	protected int scrollDistance;

	/**
	 * Last sampled x and y, truncated to int; starts at (0,0).
	 */
	protected final int[] lastTouch;

	protected boolean animating;

	protected boolean dragging;

	protected final ArrayList<SelectionCallback> listeners;

	protected boolean enabled;

	/**
	 * Start delay for the next item animated by shiftItems.
	 */
	protected float depthOffset;

	protected Handler handler;

	final Vibrator vibrator;

}
