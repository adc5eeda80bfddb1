package com.melterio.input.event;

import com.melterio.view.RenderNode;

/**
 * Base of touch and gesture events. The target is the node picked for the event; the phase is
 * 1 while routed, 2 at the target and 3 after it.
 */
public class InputEvent {
	private int action;
	private RenderNode target;
	private RenderNode currentTarget;
	private short phase;
	private boolean cancelled = false;
	private boolean propagating = true;
	private boolean enabled = true;
	private boolean firstRound = false;
	private Object origin;
	/** The platform event this one came from (a MotionEvent), or null. */
	protected Object nativeEvent;
	protected long time;

	public InputEvent(int action) {
		this.action = action;
		this.time = android.os.SystemClock.uptimeMillis();
	}

	public int getAction() {
		return action;
	}

	public RenderNode getTarget() {
		return target;
	}

	public void setTarget(RenderNode target) {
		this.target = target;
	}

	public void setCurrentTarget(RenderNode currentTarget) {
		this.currentTarget = currentTarget;
	}

	public short getPhase() {
		return phase;
	}

	public void setPhase(short phase) {
		this.phase = phase;
	}

	/** Stops the event from propagating past its target. */
	public void cancelBubble() {
		propagating = false;
	}

	public boolean isPropagating() {
		return propagating;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isFirstRound() {
		return firstRound;
	}

	public void setFirstRound(boolean firstRound) {
		this.firstRound = firstRound;
	}

	public Object getOrigin() {
		return origin;
	}

	public void setOrigin(Object origin) {
		this.origin = origin;
	}

	/** The MotionEvent behind this event, or null. */
	public Object getNativeEvent() {
		return nativeEvent;
	}

	/** Uptime in milliseconds when the event happened. */
	public long getTime() {
		return time;
	}
}
