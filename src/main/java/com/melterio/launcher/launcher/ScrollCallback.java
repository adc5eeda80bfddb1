package com.melterio.launcher.launcher;

import com.a.dock.PagedView;
import com.melterio.input.pick.GestureState;

/**
 * 说明: 滚动
 */

class ScrollCallback implements GestureState{


    final Launcher launcher;
    ScrollCallback(Launcher launcher){

        this.launcher = launcher;
    }

    @Override
    public boolean isFinished() {
        return true;
    }

    @Override
    public void release() {
        PagedView pagedView = launcher.workspace.getPagedView();
        // Scrolls over 800 ms, passing the negated index of the current page. E.g. page 2 passes
        // -2.
        pagedView.scrollToPage(800L, -pagedView.indexOfPage(pagedView.getCurrentPage()),true);
    }

    @Override
    public boolean isHeld() {
        return false;
    }
}
