package com.melterio.input.gesture.detector;

import com.melterio.input.event.TouchEvent;
import com.melterio.math.Vector3;

import java.util.ArrayDeque;

/**
 * Tracks the speed of one touch point; DragProcessor keeps one per pointer, PanProcessor its own.
 * The velocity is the move over the last 100 ms of tracked events, in pixels per second, y
 * upwards; an up at the last move's spot keeps the speed the finger had.
 */
public class GestureDetector {
	private static final long WINDOW = 100;
	private ArrayDeque<double[]> samples = new ArrayDeque<double[]>();
	private long lastId = -1;

	/** Records the event's position; a down (or another point) restarts the tracking. */
	public void track(TouchEvent event) {
		long id = event.getTouchPoint().getId();
		if (event.getType() == 0 || id != lastId) {
			samples.clear();
		}
		lastId = id;
		// An event at the last sample's spot adds none, so the last move's speed stays; samples
		// older than the window still go, so a finger that rested longer than WINDOW has no speed.
		double[] previous = samples.peekLast();
		boolean moved = previous == null || previous[1] != event.getX() || previous[2] != event.getY();
		if (moved) {
			samples.addLast(new double[] { event.getTime(), event.getX(), event.getY() });
		}
		while (samples.size() > (moved ? 2 : 1) && event.getTime() - samples.peekFirst()[0] > WINDOW) {
			samples.removeFirst();
		}
	}

	public Vector3 getVelocity() {
		if (samples.size() < 2) {
			return new Vector3(0.0f, 0.0f, 0.0f);
		}
		double[] first = samples.peekFirst();
		double[] last = samples.peekLast();
		double dt = (last[0] - first[0]) / 1000.0;
		if (dt <= 0) {
			return new Vector3(0.0f, 0.0f, 0.0f);
		}
		return new Vector3((float) ((last[1] - first[1]) / dt), (float) ((last[2] - first[2]) / dt), 0.0f);
	}
}
