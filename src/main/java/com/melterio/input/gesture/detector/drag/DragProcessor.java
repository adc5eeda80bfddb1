/*
 * Tracks each hooked pointer separately through two maps keyed by its TouchPoint: one holds its
 * start position, the other its own velocity tracker. A down creates both entries only when hook
 * accepts the point, and moves and ups act only on points still in the hooked list. An up or
 * cancel removes the entries, so the maps hold only drags in progress. The detector field is
 * separate from the per-pointer trackers and is only returned by getGestureDetector.
 */
package com.melterio.input.gesture.detector.drag;

import com.melterio.input.event.TouchEvent;
import com.melterio.input.event.TouchPoint;
import com.melterio.input.gesture.detector.GestureDetector;
import com.melterio.input.target.InputTarget;
import com.melterio.input.target.gesture.GestureProcessor;
import com.melterio.math.Vector3;
import com.melterio.scene.Scene;

import java.util.HashMap;

/**
 * Fires a DragEvent for every down (0), move (1) and up (2) of each pointer; several pointers
 * drag at once. Slop is left to the handlers.
 */
public abstract class DragProcessor extends GestureProcessor {
	private GestureDetector detector;
	private HashMap startPositions = new HashMap();
	private HashMap detectors = new HashMap();

	public DragProcessor(Scene scene) {
		super(true);
		this.detector = new GestureDetector();
	}

	public GestureDetector getGestureDetector() {
		return detector;
	}

	@Override
	public void onTouchDown(TouchPoint point, TouchEvent event) {
		if (hook(new TouchPoint[] { point })) {
			// getPosition returns a new vector, so later moves do not change the stored start.
			startPositions.put(point, point.getPosition());
			GestureDetector pointDetector = new GestureDetector();
			detectors.put(point, pointDetector);
			pointDetector.track(event);
			fireEvent(new DragEvent(this, 0, event, (Vector3) startPositions.get(point), pointDetector));
		}
	}

	@Override
	public void onTouchMove(TouchPoint point, TouchEvent event) {
		if (getHookedList().contains(point)) {
			GestureDetector pointDetector = (GestureDetector) detectors.get(point);
			pointDetector.track(event);
			fireEvent(new DragEvent(this, 1, event, (Vector3) startPositions.get(point), pointDetector));
		}
	}

	@Override
	public void onTouchUp(TouchPoint point, TouchEvent event) {
		if (getHookedList().contains(point)) {
			GestureDetector pointDetector = (GestureDetector) detectors.remove(point);
			// Tracked before firing, so the up's sample is in the velocity the handlers read.
			pointDetector.track(event);
			fireEvent(new DragEvent(this, 2, event, (Vector3) startPositions.remove(point), pointDetector));
		}
	}

	@Override
	public void onTouchCancel(TouchPoint point, InputTarget target) {
		if (getHookedList().contains(point)) {
			unhook(new TouchPoint[] { point });
			// A cancel brings no touch event, so the pointer's last delivered event is used.
			fireEvent(new DragEvent(this, 3, point.getEvent(), (Vector3) startPositions.remove(point), (GestureDetector) detectors.remove(point)));
		}
	}

	@Override
	public void onPointerRemoved(TouchPoint point) {
	}

	@Override
	public String getName() {
		return "drag processor";
	}
}
