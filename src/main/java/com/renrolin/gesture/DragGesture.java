/*
 * Delivers tap events from the view's touch delegate to DragHandler views under the touch point.
 * On kind 3 it stores the position, then picks and filters hits through TouchController, and
 * offers onTapDown to each available DragHandler in list order. Kinds 4 and 5 reuse that stored
 * hit list and position for onTapUp and onTapEnd. Each dispatch loop stops at the first handler
 * that returns true, and filter itself returns false every time.
 */
package com.renrolin.gesture;

import com.melterio.collision.HitItem;
import com.melterio.input.target.gesture.tap.TapEvent;
import com.melterio.input.target.gesture.tap.TapProcessor;
import com.melterio.input.gesture.EventFilter;
import com.melterio.input.gesture.GestureEvent;
import com.melterio.math.Vector3;
import com.melterio.view.XView;

import java.util.ArrayList;

class DragGesture extends TapProcessor implements EventFilter
{
    final TouchController owner;
    Vector3 position;
    /**
     * Hit list from the latest kind-3 event. It stays null until such an event arrives, so kinds 4
     * and 5 do nothing before then.
     */
    private ArrayList hits;
    
    public DragGesture(final TouchController owner) {
        super(owner.view.getScene());
        this.position = null;
        this.hits = null;
        this.owner = owner;
        this.position = new Vector3(0.0f, 0.0f, 0.0f);
    }
    
    /**
     * Removes any earlier registration first, so the gesture and its filter are never added twice.
     * Returns false, leaving nothing registered, when the view is missing or its touch delegate is
     * not active.
     */
    public boolean register() {
        this.unregister();
        boolean b;
        if (this.owner.view == null || !this.owner.view.touchDelegate().isActive()) {
            b = false;
        }
        else {
            this.owner.view.touchDelegate().addGesture(this);
            this.owner.view.touchDelegate().addFilter(DragGesture.class, this);
            b = true;
        }
        return b;
    }
    
    public boolean unregister() {
        // Removal is skipped when there is no view or no delegate; the result is always true.
        if (this.owner.view != null && this.owner.view.touchDelegate() != null) {
            this.owner.view.touchDelegate().removeGesture(this);
            this.owner.view.touchDelegate().removeFilter(DragGesture.class, this);
        }
        return true;
    }
    
    @Override
    public boolean filter(final GestureEvent gestureEvent) {
        final TapEvent tapEvent = (TapEvent)gestureEvent;
        switch (tapEvent.getKind()) {
            case 5: {
                if (this.hits == null || this.hits.isEmpty()) {
                    break;
                }
                boolean b = false;
                for (int i = 0; i < this.hits.size() && !b; ++i) {
                    final XView xView = (XView)((HitItem)this.hits.get(i)).getTarget();
                    // Targets that are not DragHandlers, or are not available, are passed over
                    // without ending the loop.
                    if (xView instanceof DragHandler && xView.isAvailable()) {
                        b = ((DragHandler)xView).onTapEnd(tapEvent, this.position);
                    }
                }
                break;
            }
            case 4: {
                if (this.hits == null || this.hits.isEmpty()) {
                    break;
                }
                boolean b2 = false;
                for (int j = 0; j < this.hits.size() && !b2; ++j) {
                    final XView xView2 = (XView)((HitItem)this.hits.get(j)).getTarget();
                    if (xView2 instanceof DragHandler && xView2.isAvailable()) {
                        b2 = ((DragHandler)xView2).onTapUp(tapEvent, this.position);
                    }
                }
                break;
            }
            case 3: {
                // This down position, not the later event's own position, is what kinds 4 and 5
                // pass to their handlers.
                this.position = tapEvent.getPosition();
                this.hits = this.owner.pickHits(this.owner.view, this.position, null);
                this.hits = this.owner.filterHits(this.hits, this.owner.view);
                boolean b3 = false;
                for (int k = 0; k < this.hits.size() && !b3; ++k) {
                    final XView xView3 = (XView)((HitItem)this.hits.get(k)).getTarget();
                    if (xView3 instanceof DragHandler && xView3.isAvailable()) {
                        b3 = ((DragHandler)xView3).onTapDown(tapEvent, this.position);
                    }
                }
                break;
            }
        }
        return false;
    }
}
