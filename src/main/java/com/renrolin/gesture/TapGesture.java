/*
 * Routes drag-processor events to DropHandler views, keeping a separate hit list for each pointer
 * id. Action 0 picks and filters hits at the event's start position, stores them under the
 * pointer's id, and offers onDragDown. Action 1 offers onDragMove, and actions 2 and 3 offer
 * onDragUp, to that pointer's stored list; an up then removes the entry. Each loop stops at the
 * first handler that returns true.
 */
package com.renrolin.gesture;

import android.util.Log;

import com.melterio.collision.HitItem;
import com.melterio.input.gesture.EventFilter;
import com.melterio.input.gesture.GestureEvent;
import com.melterio.input.gesture.detector.drag.DragEvent;
import com.melterio.input.gesture.detector.drag.DragProcessor;
import com.melterio.math.Vector3;
import com.melterio.scene.Scene;
import com.melterio.view.XView;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

class TapGesture extends DragProcessor implements EventFilter
{
    final TouchController owner;
    /**
     * Maps pointer id to hit list. It is created on the first action 0, and unregister clears it
     * and sets it back to null.
     */
    private ConcurrentHashMap hitCache;
    
    TapGesture(final TouchController owner, final Scene scene) {
        super(scene);
        this.hitCache = null;
        this.owner = owner;
    }
    
    public boolean register() {
        this.unregister();
        boolean b;
        // Registers only when the view reports itself touchable; this read needs a non-null view.
        if (!this.owner.view.getTouchable()) {
            b = false;
        }
        else {
            this.owner.view.touchDelegate().addGesture(this);
            this.owner.view.touchDelegate().addFilter(TapGesture.class, this);
            b = true;
        }
        return b;
    }
    
    public boolean unregister() {
        if (this.owner.view != null) {
            this.owner.view.touchDelegate().removeGesture(this);
            this.owner.view.touchDelegate().removeFilter(TapGesture.class, this);
            if (this.hitCache != null) {
                this.hitCache.clear();
                this.hitCache = null;
            }
        }
        return true;
    }
    
    @Override
    public boolean filter(final GestureEvent gestureEvent) {
        final DragEvent dragEvent = (DragEvent)gestureEvent;
        if (this.owner.view == null) {
            return false;
        }
        // Handlers get the move since the previous event (PagedView scrolls by it, the folder
        // stack and the page drag translate by it).
        final Vector3 position = dragEvent.getDelta();
        switch (dragEvent.getAction()) {
            case 0: {
                // Hits come from the start position.
                final ArrayList filterHits = this.owner.filterHits(this.owner.pickHits(this.owner.view, dragEvent.getStartPosition(), null), this.owner.view);
                // Created lazily, because unregister sets the map back to null.
                if (this.hitCache == null) {
                    this.hitCache = new ConcurrentHashMap();
                }
                // hits are kept per pointer id
                this.hitCache.put(dragEvent.getPointer().getId(), filterHits);
                boolean b = false;
                for (int i = 0; i < filterHits.size() && !b; ++i) {
                    final XView xView = (XView)((HitItem)filterHits.get(i)).getTarget();
                    if (xView instanceof DropHandler && xView.isAvailable()) {
                        b = ((DropHandler)xView).onDragDown(dragEvent, position);
                    }
                }
                break;
            }
            case 2:
            case 3: {
                Log.i("m", "now is : " + dragEvent.getAction());
                // Only a pointer that has a stored list receives onDragUp.
                final Object value = this.hitCache.get(dragEvent.getPointer().getId());
                if (value != null) {
                    final ArrayList list = (ArrayList)value;
                    boolean b2 = false;
                    for (int j = 0; j < list.size() && !b2; ++j) {
                        final XView xView2 = (XView)((HitItem)list.get(j)).getTarget();
                        if (xView2 instanceof DropHandler && xView2.isAvailable()) {
                            b2 = ((DropHandler)xView2).onDragUp(dragEvent, position);
                        }
                    }
                    // The entry is removed after the handlers have run, and only when one existed.
                    this.hitCache.remove(dragEvent.getPointer().getId());
                    break;
                }
                break;
            }
            case 1: {
                // A move keeps the entry, so later moves and the up still find it.
                final Object value2 = this.hitCache.get(dragEvent.getPointer().getId());
                if (value2 != null) {
                    final ArrayList list2 = (ArrayList)value2;
                    boolean b3 = false;
                    for (int k = 0; k < list2.size() && !b3; ++k) {
                        final XView xView3 = (XView)((HitItem)list2.get(k)).getTarget();
                        if (xView3 instanceof DropHandler && xView3.isAvailable()) {
                            b3 = ((DropHandler)xView3).onDragMove(dragEvent, position);
                        }
                    }
                    break;
                }
                break;
            }
        }
        return false;
    }
}
