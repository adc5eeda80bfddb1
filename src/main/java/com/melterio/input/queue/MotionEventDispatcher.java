package com.melterio.input.queue;

import android.view.MotionEvent;

import com.melterio.app.XContext;
import com.melterio.input.MotionListener;
import com.melterio.input.event.TouchEventRecord;
import com.melterio.input.event.TouchPoint;
import com.melterio.input.event.TouchRegistry;
import com.melterio.log.Log2;

import java.util.HashMap;

/**
 * Converts Android MotionEvents into TouchEventRecords. Each pointer id is tied to a registered
 * TouchPoint from its down to its up.
 */
public class MotionEventDispatcher extends AbstractEventQueue implements MotionListener {

  private XContext dispatcher;
  private float lastX = 0;

  /** Maps each pointer id to the id of its registered touch point. */
  private HashMap pointerMap;

  public MotionEventDispatcher(XContext dispatcher) {
    super(dispatcher);
    pointerMap = new HashMap();
    this.dispatcher = dispatcher;
  }

  @Override
  public void onAttached() {
    super.onAttached();
    // Only once attached does this become the context's input listener.
    dispatcher.setInputListener(this);
  }

  @Override
  public boolean onTouch(MotionEvent e) {
    /**
     * Get the action type, MotionEvent.ACTION_MASK clears the pointer index
     * from the returned value.
     */
    int actionCode = e.getAction() & MotionEvent.ACTION_MASK;

    /**
     * Index of the pointer in the current pointers array, not the pointer id.
     */
    final int pointerIndex = e.getActionIndex();

    /** The id of the pointer. */
    final int pointerId = e.getPointerId(pointerIndex);
    Log2.log(0, "pointer index is : " + pointerIndex + " , id is : " + pointerId);
    switch (actionCode) {
    case MotionEvent.ACTION_DOWN: // first pointer down
    case MotionEvent.ACTION_POINTER_DOWN: {// other pointer down
      // Only ACTION_DOWN marks the first round.
      boolean firstRoundFirstEvent = actionCode == MotionEvent.ACTION_DOWN;
      /**
       * A first pointer lands while touch points are still recorded: drop the
       * recorded touch points and pointer ids before registering the new one.
       */
      if (pointerMap.size() != 0 && firstRoundFirstEvent) {
        Log2.log(0, "firstRoundFirstEvent :" + firstRoundFirstEvent + " , ID is : bv"
                + pointerId);
        TouchRegistry.getInstance().clear();
        pointerMap.clear();
      }

      float x = e.getX(pointerIndex);
      // y is measured from the bottom of the scene
      float y = dispatcher.getScene().getViewHeight() - e.getY(pointerIndex);
      TouchPoint touchPoint = new TouchPoint();
      // type 0: down
      TouchEventRecord event = new TouchEventRecord(this, x, y, 0, touchPoint);
      // RenderNodeRouter clears its saved targets when it sees this flag.
      event.setFirstRound(firstRoundFirstEvent);
      /** Keep a copy of the origin motion event */
      event.setMotionEvent(MotionEvent.obtain(e));
      /** register the touch point */
      long id = touchPoint.getId();
      TouchRegistry.getInstance().register(id, touchPoint);

      /**
       * Map the pointer id to the unique touch point id.
       */
      pointerMap.put((long) pointerId, id);
      // Keys are boxed as Long, so every lookup must also pass a long.
      enqueue(event);
      break;
    }

    case MotionEvent.ACTION_UP: // when first pointer lift up
    // Cancel and outside are reported as a type 2 up, the same as a lift.
    case MotionEvent.ACTION_CANCEL:
    case MotionEvent.ACTION_OUTSIDE:
    case MotionEvent.ACTION_POINTER_UP: {// when another pointer lift up
      // A cancel ends every pointer still down; the other actions end only the action pointer.
      boolean all = actionCode == MotionEvent.ACTION_CANCEL;
      int end = all ? e.getPointerCount() : pointerIndex + 1;
      for (int i = all ? 0 : pointerIndex; i < end; i++) {
      final int upId = e.getPointerId(i);
      float x = e.getX(i);
      float y = dispatcher.getScene().getViewHeight() - e.getY(i);

      /**
       * Reuse the touch point registered at down instead of registering a new one.
       */
      Long value = (Long) pointerMap.get((long) upId);
      if (value != null) {
        // The int upId widens to long here, so it matches the Long key stored at down.
        pointerMap.remove(Long.valueOf(upId));
        long touchPointId = value;
        TouchPoint touchPoint = TouchRegistry.getInstance().get(touchPointId);
        // A point dropped from the registry, for example by a new first down, produces no up
        // event.
        if (touchPoint != null) {
          // type 2: up
          TouchEventRecord event = new TouchEventRecord(this, x, y, 2,
                  touchPoint);
          // MotionEvent.obtain returns a separate event, because the platform may reuse e after
          // onTouch returns.
          event.setMotionEvent(MotionEvent.obtain(e));
          TouchRegistry.getInstance().unregister(touchPointId);
          enqueue(event);
        }
      }
      }
      break;
    }

    case MotionEvent.ACTION_MOVE:
      int pointerCount = e.getPointerCount();
      // Every tracked pointer gets a move record on each ACTION_MOVE, even if it did not move.
      for (int i = 0; i < pointerCount; i++) {
        final int id = e.getPointerId(i);
        final float x = e.getX(i);
        final float y = dispatcher.getScene().getViewHeight() - e.getY(i);
        /** get the touch point related to the pointer id. */
        Long value = (Long) pointerMap.get((long) id);
        if (value != null) {
          TouchPoint touchPoint = TouchRegistry.getInstance().get(value.longValue());
          if (touchPoint != null) {
            // type 1: move
            TouchEventRecord event = new TouchEventRecord(this, x, y, 1,
                    touchPoint);
            event.setMotionEvent(MotionEvent.obtain(e));
            enqueue(event);
          }
        }
      }
      break;
    default:
      break;
    }
    // Always reports the event as consumed.
    return true;
  }
}
