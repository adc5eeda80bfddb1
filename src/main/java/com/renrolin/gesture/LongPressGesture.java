/*
 * Turns a hold, from down to up, into hold callbacks and, after a delay, a long press. Action 0
 * resets the flags and restarts a timer for TouchController's longPressDelay. It then picks and
 * filters hits at the down point and offers onHoldDown. Action 1 offers onHoldMove, and actions 2
 * and 3 offer onHoldUp, both only while no long press has been delivered. If the timer fires
 * before the hold ends, LongPressTimerTask queues updateCallback on the scene; its release sends
 * onLongPress and sets busy.
 */
package com.renrolin.gesture;

import com.melterio.collision.HitItem;
import com.melterio.input.gesture.EventFilter;
import com.melterio.input.gesture.GestureEvent;
import com.melterio.input.target.gesture.hold.HoldEvent;
import com.melterio.input.target.gesture.hold.TapAndHoldProcessor;
import com.melterio.input.pick.GestureState;
import com.melterio.math.Vector3;
import com.melterio.scene.Scene;
import com.melterio.view.XView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

class LongPressGesture extends TapAndHoldProcessor implements EventFilter
{
    final TouchController owner;
    Timer timer;
    TimerTask timerTask;
    /**
     * Set when a hold ends; the timer task reads it to skip a long press that fires after that
     * point.
     */
    boolean finished;
    /**
     * True once a long press has been delivered during the current hold.
     */
    boolean busy;
    Vector3 downPos;
    HoldEvent event;
    ArrayList hits;
    GestureState updateCallback;
    
    LongPressGesture(final TouchController owner, final Scene scene) {
        super(scene, 15.0f);
        this.owner = owner;
        this.finished = false;
        this.busy = false;
        this.downPos = null;
        this.event = null;
        this.hits = null;
        // A single callback instance is kept, so the timer task adds the same object that hold end
        // later removes.
        this.updateCallback = new LongPressCallback(this);
    }
    
    /**
     * Cancels both the previous Timer and its task before scheduling again, so only the latest
     * down can trigger a long press. Each call starts a new Timer with its own background thread;
     * with the default delay the task runs 330 ms after the down.
     */
    private void restartTimer() {
        if (this.timer != null) {
            this.timer.cancel();
        }
        if (this.timerTask != null) {
            this.timerTask.cancel();
        }
        this.timer = new Timer();
        this.timerTask = new LongPressTimerTask(this);
        this.timer.schedule(this.timerTask, this.owner.longPressDelay);
    }
    
    public boolean register() {
        this.unregister();
        boolean b;
        // Registration fails only when there is no view.
        if (this.owner.view == null) {
            b = false;
        }
        else {
            this.owner.view.touchDelegate().addGesture(this);
            this.owner.view.touchDelegate().addFilter(LongPressGesture.class, this);
            b = true;
        }
        return b;
    }
    
    public boolean unregister() {
        if (this.owner.view != null) {
            this.owner.view.touchDelegate().removeGesture(this);
            this.owner.view.touchDelegate().removeFilter(LongPressGesture.class, this);
        }
        return true;
    }
    
    @Override
    public boolean filter(final GestureEvent event) {
        final HoldEvent event2 = (HoldEvent)event;
        // The latest event is kept so the long-press callback can pass it on.
        this.event = event2;
        switch (event2.getAction()) {
            case 0: {
                this.finished = false;
                this.busy = false;
                this.restartTimer();
                this.downPos = event2.getPosition();
                this.hits = this.owner.pickHits(this.owner.view, this.downPos, null);
                this.hits = this.owner.filterHits(this.hits, this.owner.view);
                boolean b6 = false;
                for (int i = 0; i < this.hits.size() && !b6; ++i) {
                    final XView xView = (XView)((HitItem)this.hits.get(i)).getTarget();
                    if (xView instanceof TouchHandler && xView.isAvailable()) {
                        b6 = ((TouchHandler)xView).onHoldDown(event2, this.downPos);
                    }
                }
                break;
            }
            case 2:
            case 3: {
                if (!this.busy && this.hits != null) {
                    boolean b7 = false;
                    for (int i = 0; i < this.hits.size() && !b7; ++i) {
                        final XView xView2 = (XView)((HitItem)this.hits.get(i)).getTarget();
                        if (xView2 instanceof TouchHandler && xView2.isAvailable()) {
                            b7 = ((TouchHandler)xView2).onHoldUp(event2);
                        }
                    }
                }
                // Removing the queued callback keeps a long press from running after the hold has
                // ended. Together with finished, which the timer task checks, this covers both
                // orders of timer firing and release.
                this.owner.view.getScene().removeTask(this.updateCallback);
                this.busy = false;
                this.finished = true;
                break;
            }
            case 1: {
                // Moves are dropped before any down has picked hits, and after a long press has
                // made the gesture busy.
                if (this.hits == null || this.busy) {
                    break;
                }
                boolean b10 = false;
                for (int j = 0; j < this.hits.size() && !b10; ++j) {
                    final XView xView3 = (XView)((HitItem)this.hits.get(j)).getTarget();
                    if (xView3 instanceof TouchHandler && xView3.isAvailable()) {
                        b10 = ((TouchHandler)xView3).onHoldMove(event2, this.downPos);
                    }
                }
                break;
            }
            default:
                break;
        }
        return false;
    }
}
