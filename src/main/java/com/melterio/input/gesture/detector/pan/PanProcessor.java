/*
 * Pairs the first two fingers that land into the slots first and second; while both are filled,
 * other fingers are ignored. When the second finger lands, both are hooked and the start spans are
 * recorded. Each later move of either finger is tracked by the shared detector and fires a
 * PinchEvent with a per-axis scale relative to those spans. An up or cancel of either finger ends
 * the pair.
 */
package com.melterio.input.gesture.detector.pan;

import com.melterio.input.event.TouchEvent;
import com.melterio.input.event.TouchPoint;
import com.melterio.input.gesture.detector.GestureDetector;
import com.melterio.input.gesture.detector.pinch.PinchEvent;
import com.melterio.input.target.InputTarget;
import com.melterio.input.target.gesture.GestureProcessor;
import com.melterio.scene.Scene;
import com.melterio.view.RenderNode;

/**
 * Two-finger pan/pinch: PinchEvent 0 when a second finger lands, 1 on each move of either
 * finger, 2 when one of them lifts.
 */
public abstract class PanProcessor extends GestureProcessor {
	private GestureDetector detector;
	private TouchPoint first;
	private TouchPoint second;
	private float startSpanX;
	private float startSpanY;

	public PanProcessor(Scene scene) {
		super(true);
		this.detector = new GestureDetector();
	}

	public void setGestureDetector(GestureDetector detector) {
		this.detector = detector;
	}

	@Override
	public void onTouchDown(TouchPoint point, TouchEvent event) {
		// A down flagged as first round clears both slots before assigning.
		if (event.isFirstRound()) {
			first = null;
			second = null;
		}
		if (first == null) {
			first = point;
		} else if (second == null) {
			second = point;
			hook(new TouchPoint[] { first, second });
			startSpanX = Math.abs(first.getX() - second.getX());
			startSpanY = Math.abs(first.getY() - second.getY());
			fireEvent(createEvent(0, event.getTarget()));
		}
	}

	@Override
	public void onTouchMove(TouchPoint point, TouchEvent event) {
		if (second != null && (point == first || point == second)) {
			detector.track(event);
			fireEvent(createEvent(1, event.getTarget()));
		}
	}

	@Override
	public void onTouchUp(TouchPoint point, TouchEvent event) {
		if (point == first || point == second) {
			if (second != null) {
				fireEvent(createEvent(2, event.getTarget()));
				unhook(new TouchPoint[] { first, second });
			}
			// After an up the surviving finger becomes first, so a new finger landing restarts the
			// pinch from the current span.
			first = (point == first) ? second : first;
			second = null;
		}
	}

	@Override
	public void onTouchCancel(TouchPoint point, InputTarget target) {
		if (point == first || point == second) {
			if (second != null) {
				fireEvent(createEvent(2, point.getTarget()));
				unhook(new TouchPoint[] { first, second });
			}
			// Unlike an up, a cancel frees both slots.
			first = null;
			second = null;
		}
	}

	@Override
	public void onPointerRemoved(TouchPoint point) {
	}

	@Override
	public String getName() {
		return "pan processor";
	}

	/** A span of 0 at the start gives scale 1 on that axis. */
	private PinchEvent createEvent(int action, RenderNode node) {
		float spanX = Math.abs(first.getX() - second.getX());
		float spanY = Math.abs(first.getY() - second.getY());
		// E.g. fingers at x 100 and 300 start at span 200; moved to 50 and 350 the span is 300,
		// giving scaleX 1.5.
		float scaleX = startSpanX > 0 ? spanX / startSpanX : 1.0f;
		float scaleY = startSpanY > 0 ? spanY / startSpanY : 1.0f;
		return new PinchEvent(this, action, node, first, second, scaleX, scaleY);
	}
}
