package com.melterio.input.event;

import java.util.HashMap;

/**
 * The touch points that are down, by id. Written on the UI thread, read on the GL thread.
 */
public class TouchRegistry {
	private static final TouchRegistry instance = new TouchRegistry();
	private final HashMap<Long, TouchPoint> points = new HashMap<Long, TouchPoint>();

	public static TouchRegistry getInstance() {
		return instance;
	}

	public synchronized void register(long id, TouchPoint point) {
		points.put(id, point);
	}

	public synchronized TouchPoint get(long id) {
		return points.get(id);
	}

	public synchronized void unregister(long id) {
		points.remove(id);
	}

	public synchronized void clear() {
		points.clear();
	}
}
