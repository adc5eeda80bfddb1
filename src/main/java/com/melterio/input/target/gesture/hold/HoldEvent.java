/*
 * Carries one step of a tap-and-hold gesture: the touch point, position, required duration,
 * elapsed time, fraction of the duration reached and a boolean flag. TapAndHoldProcessor fires it
 * with id 0 at start, 1 while holding and 2 at the end; only position and touch have getters.
 */
package com.melterio.input.target.gesture.hold;

import com.melterio.input.event.TouchPoint;
import com.melterio.input.gesture.GestureEvent;
import com.melterio.input.target.InputTarget;
import com.melterio.math.Vector3;
import com.melterio.view.RenderNode;

public class HoldEvent extends GestureEvent {
  private TouchPoint touch;
  private boolean cancelled;
  private Vector3 position;
  private int duration;
  private float elapsed;
  private float fraction;

  public HoldEvent(InputTarget target, int id, RenderNode node, TouchPoint touch,
      boolean cancelled, Vector3 position, int duration, float elapsed, float fraction) {
    super(target, id, node);
    this.touch = touch;
    this.cancelled = cancelled;
    this.position = position;
    this.duration = duration;
    this.elapsed = elapsed;
    this.fraction = fraction;
  }

  public Vector3 getPosition() {
    return position;
  }

  public TouchPoint getTouch() {
    return touch;
  }
}
