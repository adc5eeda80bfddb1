/*
 * Scene task whose release delivers the long press to the first TouchHandler in the owning
 * gesture's hit list that accepts it. It reads the hits, event and down position stored by
 * LongPressGesture. It also marks the gesture busy, which suppresses later hold moves and the
 * hold-up dispatch.
 */
package com.renrolin.gesture;

import com.melterio.collision.HitItem;
import com.melterio.input.pick.GestureState;
import com.melterio.view.XView;

class LongPressCallback implements GestureState {
    final LongPressGesture owner;

    LongPressCallback(final LongPressGesture longPressGesture) {
        this.owner = longPressGesture;
    }

    @Override
    public boolean isFinished() {
        return true;
    }

    @Override
    public void release() {
        if (this.owner.hits != null) {
            boolean b = false;
            for (int i = 0; i < this.owner.hits.size() && !b; ++i) {
                final HitItem hitItem = (HitItem) this.owner.hits.get(i);
                final XView xView = (XView) hitItem.getTarget();
                if (xView instanceof TouchHandler && xView.isAvailable()) {
                    // Busy is set before the call, so the gesture counts as busy even when this
                    // handler returns false.
                    this.owner.busy = true;
                    b = ((TouchHandler) xView).onLongPress(hitItem, this.owner.event, this.owner.downPos);
                }
            }
        }
    }

    @Override
    public boolean isHeld() {
        return false;
    }
}
