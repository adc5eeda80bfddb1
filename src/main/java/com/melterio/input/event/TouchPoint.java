package com.melterio.input.event;

import com.melterio.collision.Ray;
import com.melterio.math.Vector3;
import com.melterio.view.RenderNode;

import java.util.concurrent.atomic.AtomicLong;

/**
 * One finger from its down to its up. It follows the touch events delivered for it: the current
 * and previous position, the last step that moved it and the last event. A pick point carries the
 * picking ray instead.
 */
public class TouchPoint {
	private static final AtomicLong nextId = new AtomicLong(1);

	private long id;
	private TouchEvent event;
	private float x;
	private float y;
	private float prevX;
	private float prevY;
	private float stepX;
	private float stepY;
	private Ray ray;

	public TouchPoint() {
		id = nextId.getAndIncrement();
	}

	/** A pick point at screen position x, y with its picking ray. */
	public TouchPoint(float x, float y, Ray ray) {
		this();
		this.x = this.prevX = x;
		this.y = this.prevY = y;
		this.ray = ray;
	}

	/**
	 * Moves the point to the event's position. Called once per event when it is delivered, so the
	 * previous position is that of the previous delivered event.
	 */
	public void update(TouchEvent e) {
		if (e == event) {
			return;
		}
		if (event == null) {
			prevX = e.getX();
			prevY = e.getY();
		} else {
			prevX = x;
			prevY = y;
			if (e.getX() != x || e.getY() != y) {
				stepX = e.getX() - x;
				stepY = e.getY() - y;
			}
		}
		x = e.getX();
		y = e.getY();
		event = e;
	}

	public long getId() {
		return id;
	}

	/** The last event delivered for this point. */
	public TouchEvent getEvent() {
		return event;
	}

	/** The node the last event was delivered to. */
	public RenderNode getTarget() {
		return event != null ? event.getTarget() : null;
	}

	/** A new vector with the current position. */
	public Vector3 getPosition() {
		return new Vector3(x, y, 0.0f);
	}

	/** The finger's last step: the move of the last event that moved it (an up in place keeps it). */
	public Vector3 getDelta() {
		return new Vector3(stepX, stepY, 0.0f);
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getPrevX() {
		return prevX;
	}

	public float getPrevY() {
		return prevY;
	}

	public Ray getRay() {
		return ray;
	}

	/** Drops the picking ray once the pick is done. */
	public void reset() {
		ray = null;
	}
}
