/*
 * Per-frame listener of FlingAnimation. It turns the animated value into a page index and a
 * fractional scroll position, and moves the owner to that page. In the last 30% of the animation
 * it ramps the scroller's speed down.
 */
package com.a.dock;

import com.melterio.animation.FrameListener;
import com.melterio.animation.ValueAnimator;

// 翻页过程
class ScrollUpdateListener implements FrameListener {
    private final FlingAnimation scroller;
    private final PageScroller host;

    ScrollUpdateListener(FlingAnimation scroller, PageScroller host) {
        this.scroller = scroller;
        this.host = host;
    }

    @Override
    public void onFrame(ValueAnimator valueAnimator) {
        float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // For example, startIndex 2 and value -3.4 give targetIndex 5 and position (-3.4-2) % 1 =
        // -0.4. With 4 pages, currentIndex becomes 1.
        this.scroller.targetIndex = (int) (((float) this.scroller.startIndex) - value);
        this.host.position = (value - ((float) this.scroller.startIndex)) % 1.0f;
        this.host.target = this.host.position;
        this.scroller.currentIndex = this.scroller.targetIndex % this.host.owner.pageFrame.numChildren();
        // Java's % keeps the sign of the left operand, so negative indices are shifted into
        // 0..pages-1 here.
        if (this.scroller.currentIndex < 0) {
            this.scroller.currentIndex += this.host.owner.pageFrame.numChildren();
        }
        this.host.owner.setCurrentPage(this.scroller.currentIndex);
        // Speed falls linearly from startSpeed at fraction 0.7 to 0 at fraction 1.0.
        if (valueAnimator.getAnimatedFraction() > 0.7f) {
            this.host.speed = this.scroller.startSpeed * (1.0f - ((valueAnimator.getAnimatedFraction() - 0.7f) / 0.3f));
            this.host.targetSpeed = 0.0f;
            this.host.setFlingTarget(0.0f);
        }
        this.host.notifyPosition();
        this.host.owner.mXContext.requestRender();
    }
}
