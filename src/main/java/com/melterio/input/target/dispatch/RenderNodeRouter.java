package com.melterio.input.target.dispatch;

import com.melterio.input.PickTarget;
import com.melterio.input.event.InputEvent;
import com.melterio.input.event.TouchEvent;
import com.melterio.input.event.TouchPoint;
import com.melterio.view.RenderNode;

import java.util.HashMap;

/*
* Forwards touch events to the listeners with the render node picked at touch down
* set as the event target. Other input events are forwarded unchanged.
*/
public class RenderNodeRouter extends AbstractInputDispatcher {
  /**
   * Maps each touch point to the node picked at its down; the entry is removed at up.
   */
  private HashMap nodesByPointer;
  private PickTarget locator;

  public RenderNodeRouter(PickTarget locator) {
    this.locator = locator;
    nodesByPointer = new HashMap();
  }

  @Override
  public void handle(InputEvent event) {
    // Without a locator nothing is forwarded, including non-touch events.
    if (locator != null) {
      if (event instanceof TouchEvent) {
        TouchEvent te = (TouchEvent) event;
        TouchPoint tp = te.getTouchPoint();
        switch (te.getType()) {
        case 0: {// Down
          // The first down of a new round clears entries left by points whose up never arrived.
          if (event.isFirstRound()) {
            nodesByPointer.clear();
          }

          // A down that hits no node is dropped. Since nothing is stored for it, its moves and up
          // are dropped too.
          RenderNode node = this.locator.pick(te.getX(), te.getY());// The node hit
                                                                    // becomes the
                                                                    // event target.
          if (node != null) {
            nodesByPointer.put(tp, node);
            te.setTarget(node);
            te.setCurrentTarget(node);
            // Every forwarded touch gets phase 1 and the same node as target and current target.
            te.setPhase((short) 1);
            notifyListeners(te);
          }
          break;
        }
        case 1: {// Move
          RenderNode node = (RenderNode) nodesByPointer.get(tp);// Target the
                                                                // node saved
                                                                // at down.
          if (node != null) {
            te.setTarget(node);
            te.setCurrentTarget(node);
            te.setPhase((short) 1);
            notifyListeners(te);
          }
          break;
        }
        case 2: {// Up
          // remove both yields the target and frees the entry, so a repeated up for the same point
          // is dropped.
          RenderNode node = (RenderNode) nodesByPointer.remove(tp);// Target the
                                                                   // node saved
                                                                   // at down.
          if (node != null) {
            te.setTarget(node);
            te.setCurrentTarget(node);
            te.setPhase((short) 1);
            notifyListeners(te);
          }
          break;
        }
        default:
          break;
        }
      } else {
        notifyListeners(event);
      }
    }
  }
}
