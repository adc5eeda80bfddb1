package com.melterio.input.gesture.detector.pinch;

import com.melterio.input.event.TouchPoint;
import com.melterio.input.gesture.GestureEvent;
import com.melterio.input.target.InputTarget;
import com.melterio.math.Vector3;
import com.melterio.view.RenderNode;

/**
 * One step of a two-finger pan/pinch: action 0 start, 1 move, 2 end. The position is the middle
 * of the two fingers; the scales are the spans along x and y over the spans at the start.
 */
public class PinchEvent extends GestureEvent {
	private TouchPoint firstTouch;
	private TouchPoint secondTouch;
	private Vector3 position;
	private float scaleX;
	private float scaleY;

	public PinchEvent(InputTarget source, int action, RenderNode node, TouchPoint firstTouch,
			TouchPoint secondTouch, float scaleX, float scaleY) {
		super(source, action, node);
		this.firstTouch = firstTouch;
		this.secondTouch = secondTouch;
		this.position = new Vector3((firstTouch.getX() + secondTouch.getX()) / 2.0f,
				(firstTouch.getY() + secondTouch.getY()) / 2.0f, 0.0f);
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public Vector3 getPosition() {
		return position;
	}

	public TouchPoint getFirstTouch() {
		return firstTouch;
	}

	public TouchPoint getSecondTouch() {
		return secondTouch;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}
}
