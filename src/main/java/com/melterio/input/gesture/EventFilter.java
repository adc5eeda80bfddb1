package com.melterio.input.gesture;

/**
 * Receives the gesture events dispatched for the class it was registered under.
 */
public interface EventFilter {
	boolean filter(GestureEvent event);
}
