/*
 * Turns one held touch into a stream of HoldEvents: id 0 when the touch is hooked, id 1 for each
 * check still short of the duration, and id 2 when the hold completes, moves too far, lifts or is
 * cancelled. onTouchDown records the down position, time and target and adds the processor to the
 * scene as a persistent task. release runs checkHold, which compares the elapsed time with the
 * duration. Each path that fires id 2 also removes the task, except a handover to another finger
 * in onTouchUp, which keeps the hold going.
 */
package com.melterio.input.target.gesture.hold;

import com.melterio.input.event.TouchEvent;
import com.melterio.input.event.TouchPoint;
import com.melterio.input.pick.GestureState;
import com.melterio.input.target.InputTarget;
import com.melterio.input.gesture.action.Gesture;
import com.melterio.input.target.gesture.GestureProcessor;
import com.melterio.math.Vector3;
import com.melterio.scene.Scene;
import com.melterio.view.RenderNode;

import java.util.List;

public class TapAndHoldProcessor extends GestureProcessor implements GestureState {
  /**
   * Wall-clock millis of the hooking down; a handover in onTouchUp keeps it, so the new finger
   * inherits the elapsed time.
   */
  private long downTime;
  private float threshold;
  private int duration;
  private Vector3 downPoint;
  private Scene scene;
  /**
   * Node under the touch at down; completion and progress events report it, while move, up and
   * cancel ends report the current event's target.
   */
  private RenderNode target;

  public TapAndHoldProcessor(Scene scene, float touchSlop) {
    // Defaults to an 1800 ms hold with a single finger.
    this(scene, 1800, false, touchSlop);
  }

  /**
   * @param scene The scene.
   * @param duration The duration (in milliseconds) to hold before dispatching the event.
   */
  public TapAndHoldProcessor(Scene scene, int duration, boolean allowMultiFingers, float threshold) {
    super(allowMultiFingers);
    this.scene = scene;
    // A zero or negative slop falls back to 17.0f; for example, -3 becomes 17.0f.
    this.threshold = threshold > 0 ? threshold : 17.0f;
    this.duration = duration;
    setPriority(1.0f);
    setActive(false);
  }

  @Override
  public void onTouchDown(TouchPoint point, TouchEvent e) {
    // A hold starts only when nothing is hooked and exactly one candidate touch exists, so a
    // finger landing during a hold is ignored here.
    if (getHookedList().size() < 1 && getCandidateList().size() == 1) {
      if (hook(new TouchPoint[] { point })) {
        downPoint = point.getPosition();
        downTime = System.currentTimeMillis();
        target = e.getTarget();
        // id 0: the hold started
        fireEvent(new HoldEvent(this, 0, e.getTarget(), point, false, point.getPosition(),
                duration, 0, 0.0f));
        // A failure to add the task is printed and ignored; the id 0 event has already been fired.
        try {
          scene.addPersistentTask(this);
        } catch (Exception ex) {
          System.err.println(ex.getMessage());
        }
      }
    }
  }

  /**
   * Fires nothing unless exactly one touch is hooked.
   */
  public void checkHold() {// Completes the hold once the duration has passed
    List touches = getHookedList();
    if (touches.size() == 1) {
      TouchPoint point = (TouchPoint) touches.get(0);
      RenderNode node = point.getTarget();
      RenderNode downTarget = target;
      long elapsed = System.currentTimeMillis() - downTime;
      Vector3 position = point.getPosition();
      // Example: with a duration of 1800 and 900 ms elapsed, the fraction is 0.5; a duration of 0
      // completes on the first check with non-negative elapsed time.
      float fraction = (float) elapsed / duration;
      if (elapsed >= duration) {
        // id 2: the hold ended; the flag tells whether it stayed on its target
        if (findHitTarget(scene, node, point) == null
            && (node == null || node != node.getScene().getRootNode())
            || !(Vector3.distanceXY(downPoint, position) <= threshold)) {
          // The flag is false when the touch no longer hits a target and its node is null or not
          // the scene root, or when it drifted past threshold, since && binds tighter than ||; a
          // down at (0,0) now at (10,10) is about 14.1 apart, within the default 17.
          fireEvent(new HoldEvent(this, 2, downTarget, point, false, position, duration,
                  elapsed, 1.0f));
        } else {
          fireEvent(new HoldEvent(this, 2, downTarget, point, true, position, duration,
                  elapsed, 1.0f));
        }
        unhook(new TouchPoint[] { point });
        try {
          scene.removePersistentTask(this);
        } catch (Exception ex) {
          System.err.println(ex.getMessage());
        }
      } else {
        // id 1: the hold is still in progress
        fireEvent(new HoldEvent(this, 1, downTarget, point, false, position, duration,
                elapsed, fraction));
      }
    }
  }

  @Override
  public void onTouchMove(TouchPoint point, TouchEvent e) {
    // Only a hooked touch is tracked; moving past threshold ends the hold with flag false and the
    // fraction reached so far.
    if (getHookedList().contains(point)) {
      long elapsed = System.currentTimeMillis() - downTime;
      Vector3 position = point.getPosition();
      float fraction = (float) elapsed / duration;
      float dist = Vector3.distanceXY(downPoint, position);
      if (dist > threshold) {
        unhook(new TouchPoint[] { point });
        try {
          scene.removePersistentTask(this);
        } catch (Exception ex) {
          System.err.println(ex.getMessage());
        }
        fireEvent(new HoldEvent(this, 2, e.getTarget(), point, false, position, duration, elapsed,
                fraction));
      }
    }
  }

  @Override
  public void onTouchUp(TouchPoint point, TouchEvent e) {
    if (getHookedList().contains(point)) {
      long elapsed = System.currentTimeMillis() - downTime;
      float fraction = (float) elapsed / duration;
      List clusters = getCandidateList();
      // If the first candidate can be hooked and lies within threshold of the down point, it takes
      // over: downPoint moves to it while downTime and target stay.
      if (clusters.size() > 0) {
        TouchPoint probe = (TouchPoint) clusters.get(0);
        if (canHook(new TouchPoint[] { probe })
            && Vector3.distanceXY(downPoint, probe.getPosition()) <= threshold) {
          hook(new TouchPoint[] { probe });
          downPoint = probe.getPosition();
        } else {
          fireEvent(new HoldEvent(this, 2, e.getTarget(), point, false, point.getPosition(), duration,
                  elapsed, fraction));
          try {
            scene.removePersistentTask(this);
          } catch (Exception ex) {
            System.err.println(ex.getMessage());
          }
        }
      } else {
        fireEvent(new HoldEvent(this, 2, e.getTarget(), point, false, point.getPosition(), duration, elapsed,
                fraction));
        try {
          scene.removePersistentTask(this);
        } catch (Exception ex) {
          System.err.println(ex.getMessage());
        }
      }
      // The lifted touch is unhooked on every branch, including the handover.
      unhook(new TouchPoint[] { point });
    }
  }

  @Override
  public void onTouchCancel(TouchPoint touch, InputTarget target) {
    if (target instanceof Gesture) {
    }
    // This runs whether or not the touch is hooked, and the fraction is measured from the last
    // downTime.
    long elapsed = System.currentTimeMillis() - downTime;
    float fraction = (float) elapsed / duration;
    fireEvent(new HoldEvent(this, 2, touch.getEvent().getTarget(), touch, false, touch.getPosition(), duration,
            elapsed, fraction));
    try {
      scene.removePersistentTask(this);
    } catch (Exception ex) {
      System.err.println(ex.getMessage());
    }
  }

  @Override
  public void onPointerRemoved(TouchPoint point) {
  }

  @Override
  public String getName() {
    return "tap and hold processor";
  }

  /**
   * Both isHeld and isFinished always report true.
   */
  @Override
  public boolean isHeld() {
    return true;
  }

  @Override
  public void release() {
    // Each release call advances the hold by one checkHold pass.
    checkHold();
  }

  @Override
  public boolean isFinished() {
    return true;
  }
}
