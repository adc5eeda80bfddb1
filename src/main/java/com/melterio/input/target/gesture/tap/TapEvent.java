/*
 * Carries one step of a tap gesture with its touch point, position and a kind code, which
 * TapProcessor sets to 3 at start and to 4, 5 or 6 at the end.
 */
package com.melterio.input.target.gesture.tap;

import com.melterio.input.event.TouchPoint;
import com.melterio.input.gesture.GestureEvent;
import com.melterio.input.target.InputTarget;
import com.melterio.math.Vector3;
import com.melterio.view.RenderNode;

public class TapEvent extends GestureEvent {
  private TouchPoint touch;

  private Vector3 position;

  /** The functionality of the Event under different situations. */
  private int kind;

  public TapEvent(InputTarget target, int id, RenderNode node, TouchPoint touch,
                     Vector3 position, int eventKind) {
    super(target, id, node);

    this.touch = touch;
    this.position = position;
    this.kind = eventKind;
    // The touch and its current event must be non-null, because the origin is copied from that
    // event.
    this.setOrigin(touch.getEvent().getOrigin());
  }

  public Vector3 getPosition() {
    return this.position;
  }

  public int getKind() {
    return this.kind;
  }
}
