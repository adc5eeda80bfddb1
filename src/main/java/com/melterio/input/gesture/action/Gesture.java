package com.melterio.input.gesture.action;

import com.melterio.input.EventHandler;
import com.melterio.input.event.InputEvent;
import com.melterio.input.event.TouchEvent;
import com.melterio.input.pick.NodeTouchDelegate;

/**
 * A gesture in a node's HandlerChain. Natural order is by priority, lowest first.
 */
public abstract class Gesture implements EventHandler, Comparable {
	private float priority;
	private boolean active;
	private NodeTouchDelegate delegate;

	/** Gestures take touch events. */
	public boolean accepts(InputEvent event) {
		return event instanceof TouchEvent;
	}

	/** Runs for every accepting gesture before any of them handles the event. */
	public void prepare(InputEvent event) {
	}

	/** Called by HandlerChain when the gesture is added to a node's delegate. */
	public void attach(NodeTouchDelegate delegate) {
		this.delegate = delegate;
	}

	public NodeTouchDelegate getDelegate() {
		return delegate;
	}

	public int getPriority() {
		return (int) priority;
	}

	public void setPriority(float priority) {
		this.priority = priority;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public int compareTo(Object another) {
		int k = getPriority(), l = ((Gesture) another).getPriority();
		return k < l ? -1 : k == l ? 0 : 1;
	}
}
