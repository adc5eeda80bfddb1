package com.melterio.input.target.gesture;

import com.melterio.input.event.InputEvent;
import com.melterio.input.event.TouchEvent;
import com.melterio.input.event.TouchPoint;
import com.melterio.input.gesture.GestureEvent;
import com.melterio.input.gesture.action.Gesture;
import com.melterio.input.target.InputTarget;
import com.melterio.scene.Scene;
import com.melterio.view.RenderNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the recognisers. The candidates are the points down on the node; a processor hooks
 * the ones it tracks (one at a time unless multi-finger). Touch events go to onTouchDown, Move
 * and Up by type; a lifted point is unhooked after onTouchUp and passed to onPointerRemoved.
 * Fired events go to the node delegate's filters.
 */
public abstract class GestureProcessor extends Gesture implements InputTarget {
	private boolean allowMultiFingers;
	private ArrayList candidates = new ArrayList();
	private ArrayList hooked = new ArrayList();

	public GestureProcessor(boolean allowMultiFingers) {
		this.allowMultiFingers = allowMultiFingers;
	}

	@Override
	public void prepare(InputEvent event) {
		TouchEvent te = (TouchEvent) event;
		TouchPoint p = te.getTouchPoint();
		if (te.getType() == 0) {
			// The first down of a new round drops points whose up never arrived.
			if (te.isFirstRound()) {
				candidates.clear();
				hooked.clear();
			}
			if (!candidates.contains(p))
				candidates.add(p);
		} else if (te.getType() == 2) {
			candidates.remove(p);
		}
	}

	@Override
	public boolean handle(InputEvent event) {
		TouchEvent te = (TouchEvent) event;
		TouchPoint p = te.getTouchPoint();
		switch (te.getType()) {
		case 0:
			onTouchDown(p, te);
			break;
		case 1:
			onTouchMove(p, te);
			break;
		case 2:
			onTouchUp(p, te);
			hooked.remove(p);
			onPointerRemoved(p);
			break;
		default:
			break;
		}
		return true;
	}

	public abstract void onTouchDown(TouchPoint point, TouchEvent event);

	public abstract void onTouchMove(TouchPoint point, TouchEvent event);

	public abstract void onTouchUp(TouchPoint point, TouchEvent event);

	public abstract void onTouchCancel(TouchPoint point, InputTarget target);

	public abstract void onPointerRemoved(TouchPoint point);

	public abstract String getName();

	/** True when the points can be hooked along with the ones already hooked. */
	public boolean canHook(TouchPoint[] points) {
		if (allowMultiFingers)
			return true;
		int count = hooked.size();
		for (TouchPoint p : points) {
			if (!hooked.contains(p))
				count++;
		}
		return count <= 1;
	}

	public boolean hook(TouchPoint[] points) {
		if (!canHook(points))
			return false;
		for (TouchPoint p : points) {
			if (!hooked.contains(p))
				hooked.add(p);
		}
		return true;
	}

	public void unhook(TouchPoint[] points) {
		for (TouchPoint p : points) {
			hooked.remove(p);
		}
	}

	public List getHookedList() {
		return hooked;
	}

	public List getCandidateList() {
		return candidates;
	}

	public TouchPoint[] getHookedArray() {
		return (TouchPoint[]) hooked.toArray(new TouchPoint[hooked.size()]);
	}

	public TouchPoint[] getCandidateArray() {
		return (TouchPoint[]) candidates.toArray(new TouchPoint[candidates.size()]);
	}

	/** The candidates not hooked. */
	public TouchPoint[] getWaitingArray() {
		ArrayList waiting = new ArrayList(candidates);
		waiting.removeAll(hooked);
		return (TouchPoint[]) waiting.toArray(new TouchPoint[waiting.size()]);
	}

	/** Hands the event to the filters of the delegate this gesture is attached to. */
	public void fireEvent(GestureEvent event) {
		if (getDelegate() != null) {
			getDelegate().filter(event);
		}
	}

	/**
	 * The node picked under the point if it is node or lies inside node, else null.
	 */
	public RenderNode findHitTarget(Scene scene, RenderNode node, TouchPoint point) {
		if (node == null)
			return null;
		RenderNode hit = scene.pick(point.getX(), point.getY());
		for (RenderNode n = hit; n != null; n = n.getParent()) {
			if (n == node)
				return hit;
		}
		return null;
	}
}
