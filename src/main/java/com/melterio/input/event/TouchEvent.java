package com.melterio.input.event;

/**
 * One pointer's down (type 0), move (1) or up (2) at scene coordinates, y measured from the
 * bottom.
 */
public class TouchEvent extends InputEvent {
	private TouchPoint touchPoint;
	private float x;
	private float y;

	public TouchEvent(float x, float y, int type, TouchPoint touchPoint) {
		super(type);
		this.x = x;
		this.y = y;
		this.touchPoint = touchPoint;
	}

	public TouchPoint getTouchPoint() {
		return touchPoint;
	}

	public int getType() {
		return getAction();
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
