package com.melterio.input.event;

import android.view.MotionEvent;

/**
 * The touch event built by the event queue from a MotionEvent; its origin is the queue.
 */
public class TouchEventRecord extends TouchEvent {

	public TouchEventRecord(Object source, float x, float y, int type, TouchPoint point) {
		super(x, y, type, point);
		setOrigin(source);
	}

	/** Keeps the platform event; its event time becomes this event's time. */
	public void setMotionEvent(MotionEvent event) {
		this.nativeEvent = event;
		if (event != null) {
			this.time = event.getEventTime();
		}
	}
}
