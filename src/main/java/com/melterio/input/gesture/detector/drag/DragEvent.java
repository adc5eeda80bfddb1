package com.melterio.input.gesture.detector.drag;

import com.melterio.input.event.TouchEvent;
import com.melterio.input.event.TouchPoint;
import com.melterio.input.gesture.GestureEvent;
import com.melterio.input.gesture.detector.GestureDetector;
import com.melterio.input.target.InputTarget;
import com.melterio.math.Vector3;

/**
 * One step of a drag by one pointer: action 0 down, 1 move, 2 up, 3 cancel. Positions are scene
 * coordinates, y upwards; the delta is the move since the pointer's previous event.
 */
public class DragEvent extends GestureEvent {
	private TouchPoint pointer;
	private Vector3 position;
	private Vector3 startPosition;
	private Vector3 delta;
	private GestureDetector tracker;

	public DragEvent(InputTarget source, int action, TouchEvent touch, Vector3 startPosition,
			GestureDetector tracker) {
		super(source, action, touch.getTarget());
		this.pointer = touch.getTouchPoint();
		this.position = pointer.getPosition();
		this.delta = new Vector3(pointer.getX() - pointer.getPrevX(), pointer.getY() - pointer.getPrevY(), 0.0f);
		this.startPosition = startPosition;
		this.tracker = tracker;
		this.nativeEvent = touch.getNativeEvent();
		this.time = touch.getTime();
	}

	public TouchPoint getPointer() {
		return pointer;
	}

	public Vector3 getPosition() {
		return position;
	}

	public Vector3 getStartPosition() {
		return startPosition;
	}

	public Vector3 getDelta() {
		return delta;
	}

	public GestureDetector getTracker() {
		return tracker;
	}
}
