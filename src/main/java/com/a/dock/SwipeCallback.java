/*
 * Scene task that Workspace.handleSingleTouch queues for a one-finger vertical drag. On release it
 * calls switchMode with gesture 3 unless the page group is in AROUND or still scrolling. From
 * SIMPLE that opens COMPLEX, and from COMPLEX it returns to SIMPLE.
 */
package com.a.dock;

import com.melterio.input.pick.GestureState;

class SwipeCallback implements GestureState {
    final Workspace workspace;

    SwipeCallback(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void release() {
        if (workspace.pageGroup.getMode() != PageMode.AROUND &&
                !workspace.pageGroup.scroller.isScrolling()) {
            workspace.switchMode(3);
        }
    }

    @Override
    public boolean isHeld() {
        return false;
    }

    @Override
    public boolean isFinished() {
        return true;
    }
}
