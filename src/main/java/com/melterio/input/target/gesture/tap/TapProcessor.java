package com.melterio.input.target.gesture.tap;

import android.os.SystemClock;

import com.melterio.input.event.TouchEvent;
import com.melterio.input.event.TouchPoint;
import com.melterio.input.target.InputTarget;
import com.melterio.input.target.gesture.GestureProcessor;
import com.melterio.log.Log2;
import com.melterio.math.Vector3;
import com.melterio.scene.Scene;
import com.melterio.view.RenderNode;

/**
 * Recognises taps from one hooked pointer. Resolution must come within tapTimeout of down and stay
 * within slop of the down point; double taps are optional.
 */
public class TapProcessor extends GestureProcessor {
  /** The scene. */
  private Scene scene;

  /** Threshold for total slide before single tap action. */
  private float slop;
  
  private Vector3 downPoint;

  /** Whether the double tap feature is turned on */
  private boolean doubleTapEnabled;

  /** Time window (in ms) for triggering tap again action. */
  private int doubleTapWindow = 300;

  private long downTime;

  /**
   * Allowed time (in ms) from down to resolution. A later resolution only logs and fires no end
   * event.
   */
  private long tapTimeout = 200l;
  
  /** Time of the most recent tap, -1 if none is pending. */
  private long lastTapTime;

  /**
   * @param scene The Scene object.
   * @param slop The tap slop.
   */ 
  public TapProcessor(Scene scene, float slop) {
    this(scene, slop, false, 300);
  }
  
  public TapProcessor(Scene scene, float slop, boolean enableDoubleTap, int doubleTapWindow) {
    this(scene, slop, enableDoubleTap, doubleTapWindow, false);
  }
  
  public TapProcessor(Scene scene, float slop, boolean enableDoubleTap, int doubleTapWindow, boolean allowMultiFingers) {
    super(allowMultiFingers);
    
    this.scene = scene;
    this.slop = slop;
    setPriority(1.0f);
    setActive(false);
    
    doubleTapEnabled = enableDoubleTap;
    this.doubleTapWindow = doubleTapWindow;
    // -1 means no tap is waiting for a second one.
    lastTapTime = -1;
  }

  public TapProcessor(Scene scene) {
    this(scene, 18.0f);
  }

  @Override
  public void onTouchDown(TouchPoint point, TouchEvent event) {
    // resolveTap measures the timeout with the same clock.
    downTime = SystemClock.uptimeMillis();
    if (getHookedArray().length == 0) {
      // Attempt to hook the newly added touch point.
      if (canHook(getCandidateArray())) {
        if (canHook(new TouchPoint[] { point })) {
          hook(new TouchPoint[] { point });
          downPoint = point.getPosition();
          // id 0: tap started, kind 3
          fireEvent(new TapEvent(this, 0, event.getTarget(), point, downPoint, 3));
        }
      }
    }
  }

  @Override
  public void onTouchMove(TouchPoint point, TouchEvent event) {
    if (getHookedList().contains(point)) {
      Vector3 position = point.getPosition();
      // Sliding past slop resolves at once, normally as kind 4, and unhooks the point, so its
      // later up is ignored.
      if (Vector3.distanceXY(downPoint, position) > slop) {
        this.resolveTap(point, event);
        unhook(new TouchPoint[] { point });
      }
    }
  }

  @Override
  public void onTouchUp(TouchPoint point, TouchEvent event) {
    if (getHookedList().contains(point)) {
      TouchPoint[] ts = getWaitingArray();
      // A waiting point takes over when the candidates can be hooked; no tap is resolved for the
      // lifted point.
      if (ts.length > 0 && canHook(getCandidateArray())) {
        hook(new TouchPoint[] { ts[0] });
      } else {
        this.resolveTap(point, event);
      }
    }
  }

  private void resolveTap(TouchPoint point, TouchEvent event) {
    if(SystemClock.uptimeMillis() - downTime > tapTimeout) {
      Log2.log(0, "Tap Action Time Out !");
    } else {
      Vector3 position = point.getPosition();
      // id 2: tap ended; kind 4 ends without a tap, 5 is a tap, 6 a double tap
      if (event.getTarget().getScene().getSceneCamera() == null) {
        this.fireEvent(new TapEvent(this, 2, event.getTarget(), point, position, 5));
      } else if (event.getTarget().touchDelegate().pickAt(scene, point.getEvent().getX(),
              point.getEvent().getY()).getNode() == null
          && !(event.getTarget() instanceof RenderNode)
          || !(Vector3.distanceXY(downPoint, position) <= slop)) {
        fireEvent(new TapEvent(this, 2, event.getTarget(), point, position, 4));
      } else if (this.isDoubleTapEnabled()) {
        // The double tap window uses event time.
        long upTime = point.getEvent().getTime();

        // Example: with a 300 ms window, ups at 1000 and 1250 give kind 5 then 6. The reset means
        // a third tap starts a new pair.
        if (lastTapTime != -1 && upTime - lastTapTime <= getDoubleTapWindow()) {
          //perform double tap
          lastTapTime = -1;

          fireEvent(new TapEvent(this, 2, event.getTarget(), point, position, 6));

        } else { //perform tap
          lastTapTime = upTime;

          fireEvent(new TapEvent(this, 2, event.getTarget(), point, position, 5));
        }
      } else {
        fireEvent(new TapEvent(this, 2, event.getTarget(), point, position, 5));
      }
    }
  }
  
  @Override
  public void onTouchCancel(TouchPoint point, InputTarget target) {
    // Fires kind 4 at the raw event coordinates whether or not the point is hooked.
    fireEvent(new TapEvent(this, 2, point.getEvent().getTarget(), point, new Vector3(point.getEvent().getX(),
            point.getEvent().getY()), 4));
  }

  @Override
  public void onPointerRemoved(TouchPoint point) {
    if (getHookedList().size() >= 1) {
    }
  }

  @Override
  public String getName() {
    return "Tap Processor";
  }
  
  public boolean isDoubleTapEnabled() {
    return doubleTapEnabled;
  }

  public int getDoubleTapWindow() {
    return doubleTapWindow;
  }
}
