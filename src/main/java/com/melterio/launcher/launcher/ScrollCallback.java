package com.melterio.launcher.launcher;

import com.a.dock.PagedView;
import com.melterio.input.pick.GestureState;

/**
 * 说明: 滚动
 */

class ScrollCallback implements GestureState{


    final Launcher launcher;
    /**
     * Page to show at once (screen-index broadcast), or -1 to scroll back to the home page.
     */
    final int page;
    ScrollCallback(Launcher launcher){

        this(launcher, -1);
    }

    ScrollCallback(Launcher launcher, int page){
        this.launcher = launcher;
        this.page = page;
    }

    @Override
    public boolean isFinished() {
        return true;
    }

    @Override
    public void release() {
        PagedView pagedView = launcher.workspace.getPageGroup();
        if (page >= 0) {
            pagedView.setCurrentPage(page);
            // The wallpaper jumps with the page, where a swipe there would settle it.
            launcher.getWidgetHost().dirty = true;
            launcher.refreshLayout();
            return;
        }
        // Scrolls over 800 ms, passing the negated index of the current page. E.g. page 2 passes
        // -2.
        pagedView.scrollToPage(800L, -pagedView.indexOfPage(pagedView.getCurrentPage()),true);
    }

    @Override
    public boolean isHeld() {
        return false;
    }
}
