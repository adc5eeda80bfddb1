/*
 * Runs on the Timer thread after the long-press delay. Unless the hold has already finished, it
 * queues the gesture's callback as a scene task and requests a render from the view's context.
 */
package com.renrolin.gesture;

import java.util.TimerTask;

class LongPressTimerTask extends TimerTask
{
    final LongPressGesture owner;
    
    LongPressTimerTask(final LongPressGesture longPressGesture) {
        super();
        this.owner = longPressGesture;
    }
    
    @Override
    public void run() {
        if (!this.owner.finished) {
            this.owner.owner.view.getScene().addTask(this.owner.updateCallback);
            this.owner.owner.view.mXContext.requestRender();
        }
    }
}
