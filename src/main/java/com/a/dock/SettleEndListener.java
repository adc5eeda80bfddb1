/*
 * Animator listener for a FlingAnimation's animator. Only the end event acts, calling settle to
 * fold the final position into the page and re-enable the scroller. Start, cancel and repeat
 * events do nothing.
 */
package com.a.dock;

import com.melterio.animation.Animator;
import com.melterio.animation.AnimatorListener;

class SettleEndListener implements AnimatorListener {
    private final FlingAnimation scroller;
    private final PageScroller host;

    SettleEndListener(FlingAnimation scroller, PageScroller host) {
        this.scroller = scroller;
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.scroller.settle();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
