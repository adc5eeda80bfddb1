/*
 * Scene task queued by RepeatRunnable. When a drop target exists, its release calls onEdgeLeft for
 * runnable state -1 and onEdgeRight for state 1, with no edge call for any other value. It then
 * zeroes touchState and scrollDistance and resets the controller if it is dragging. Without a drop
 * target, release does nothing.
 */
package com.renrolin.gesture;

import com.melterio.input.pick.GestureState;

class RepeatCallback implements GestureState {
    final RepeatRunnable owner;
    
    RepeatCallback(final RepeatRunnable repeatRunnable) {
        this.owner = repeatRunnable;
    }
    
    @Override
    public boolean isFinished() {
        return true;
    }
    
    @Override
    public void release() {
        if (this.owner.owner.dropTarget != null) {
            if (this.owner.state == -1) {
                this.owner.owner.dropTarget.onEdgeLeft();
            }
            else if (this.owner.state == 1) {
                this.owner.owner.dropTarget.onEdgeRight();
            }
            this.owner.owner.touchState = 0;
            this.owner.owner.scrollDistance = 0;
            if (this.owner.owner.isDragging()) {
                this.owner.owner.onReset();
            }
        }
    }
    
    @Override
    public boolean isHeld() {
        return false;
    }
}
