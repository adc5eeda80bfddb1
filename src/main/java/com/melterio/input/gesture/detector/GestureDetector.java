package com.melterio.input.gesture.detector;

import com.melterio.input.event.TouchEvent;
import com.melterio.math.Vector3;

/**
 * Tracks the speed of the touch points moved through it, shared by the drag and pan processors.
 * The velocity is that of the last tracked move, in pixels per second, y upwards.
 */
public class GestureDetector {
	private Vector3 velocity = new Vector3(0.0f, 0.0f, 0.0f);
	private float lastX;
	private float lastY;
	private long lastTime;
	private long lastId = -1;

	/** Records the event's position; a down (or another point) restarts the tracking. */
	public void track(TouchEvent event) {
		long id = event.getTouchPoint().getId();
		if (event.getType() == 0 || id != lastId) {
			velocity = new Vector3(0.0f, 0.0f, 0.0f);
		} else if (event.getTime() > lastTime) {
			float dt = (event.getTime() - lastTime) / 1000.0f;
			velocity = new Vector3((event.getX() - lastX) / dt, (event.getY() - lastY) / dt, 0.0f);
		}
		lastId = id;
		lastX = event.getX();
		lastY = event.getY();
		lastTime = event.getTime();
	}

	public Vector3 getVelocity() {
		return velocity;
	}
}
