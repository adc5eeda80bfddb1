/*
 * Scene task that Workspace.onDragMove queues for a wide-contact drag. Its release restores the
 * current page's cells when a page is showing and always refreshes the dock's cells.
 */
package com.a.dock;

import com.melterio.input.pick.GestureState;

class RefreshCallback implements GestureState {
    final Workspace workspace;

    RefreshCallback(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public boolean isFinished() {
        return true;
    }

    @Override
    public void release() {
        PageView pageView = this.workspace.pageGroup.getCurrentItem();
        if (pageView != null) {
            pageView.restoreCells();
        }
        this.workspace.hotseat.refreshCells();
    }

    @Override
    public boolean isHeld() {
        return false;
    }
}
