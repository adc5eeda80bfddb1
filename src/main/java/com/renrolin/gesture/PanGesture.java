/*
 * Passes pan-processor events, read as PinchEvent, to GestureHandler views under the start point.
 * Action 0 picks and filters hits at the event position, stores them, and offers onPanStart.
 * Action 1 then offers onPanMove, and action 2 offers onPanEnd, to the same stored hits. Each loop
 * stops at the first handler that returns true, and filter returns false every time.
 */
package com.renrolin.gesture;

import com.melterio.collision.HitItem;
import com.melterio.input.gesture.EventFilter;
import com.melterio.input.gesture.GestureEvent;
import com.melterio.input.gesture.detector.pinch.PinchEvent;
import com.melterio.input.gesture.detector.pan.PanProcessor;
import com.melterio.math.Vector3;
import com.melterio.scene.Scene;
import com.melterio.view.XView;

import java.util.ArrayList;

class PanGesture extends PanProcessor implements EventFilter
{
    final TouchController owner;
    Vector3 startPos;
    /**
     * Hits from the last action 0. A null or empty list makes moves and ends do nothing.
     */
    private ArrayList hits;
    Scene scene;
    
    public PanGesture(final TouchController owner, final Scene scene) {
        super(scene);
        this.startPos = null;
        this.hits = null;
        this.scene = null;
        this.owner = owner;
        this.scene = scene;
        this.startPos = new Vector3(0.0f, 0.0f, 0.0f);
    }
    
    /**
     * Calls the view's touch delegate without any check, so the view must already be set when this
     * runs.
     */
    public boolean register() {
        this.unregister();
        this.owner.view.touchDelegate().addGesture(this);
        this.owner.view.touchDelegate().addFilter(PanGesture.class, this);
        return true;
    }
    
    public boolean unregister() {
        if (this.owner.view != null) {
            this.owner.view.touchDelegate().removeGesture(this);
            this.owner.view.touchDelegate().removeFilter(PanGesture.class, this);
        }
        return true;
    }
    
    @Override
    public boolean filter(final GestureEvent gestureEvent) {
        // Only the action and position are read here; handlers receive the whole event.
        final PinchEvent panEvent = (PinchEvent)gestureEvent;
        switch (panEvent.getAction()) {
            case 0: {
                // The hit list is replaced on each action 0, so moves and ends go to the handlers
                // found at the latest start.
                this.hits = this.owner.pickHits(this.owner.view, panEvent.getPosition(), null);
                this.hits = this.owner.filterHits(this.hits, this.owner.view);
                boolean b = false;
                for (int i = 0; i < this.hits.size() && !b; ++i) {
                    final XView xView = (XView)((HitItem)this.hits.get(i)).getTarget();
                    // Targets that are not GestureHandlers, or are not available, are skipped
                    // without ending the loop.
                    if (xView instanceof GestureHandler && xView.isAvailable()) {
                        b = ((GestureHandler)xView).onPanStart(panEvent);
                    }
                }
                break;
            }
            case 2: {
                if (this.hits == null || this.hits.isEmpty()) {
                    break;
                }
                boolean b2 = false;
                for (int j = 0; j < this.hits.size() && !b2; ++j) {
                    final XView xView2 = (XView)((HitItem)this.hits.get(j)).getTarget();
                    if (xView2 instanceof GestureHandler && xView2.isAvailable()) {
                        b2 = ((GestureHandler)xView2).onPanEnd(panEvent);
                    }
                }
                break;
            }
            case 1: {
                if (this.hits == null || this.hits.isEmpty()) {
                    break;
                }
                boolean b3 = false;
                for (int k = 0; k < this.hits.size() && !b3; ++k) {
                    final XView xView3 = (XView)((HitItem)this.hits.get(k)).getTarget();
                    if (xView3 instanceof GestureHandler && xView3.isAvailable()) {
                        b3 = ((GestureHandler)xView3).onPanMove(panEvent);
                    }
                }
                break;
            }
        }
        return false;
    }
}
