/*
 * Drives an inertial page fling. The constructor turns a fling distance into an extra page count,
 * a duration and a target value, then animates from the scroller's position to that value.
 * ScrollUpdateListener maps each frame to a page index and a fractional position.
 * SettleEndListener calls settle when the animation ends, which folds any leftover whole step into
 * the page and re-enables the scroller.
 */
package com.a.dock;

import com.welrovan.workspace.LauncherConfig2;
import com.melterio.animation.QuintOutInterpolator;
import com.melterio.animation.ValueAnimator;

// 翻页惯性动画
class FlingAnimation {
    final PageScroller host;
    float startPosition;
    float startSpeed;
    int startIndex;
    int currentIndex;
    int targetIndex;
    float offsetFraction;
    ValueAnimator animator;

    public FlingAnimation(final PageScroller pageScroller, float fromDistance) {
        this.host = pageScroller;
        this.offsetFraction = 0.0f;
        this.startPosition = pageScroller.position;
        this.startSpeed = pageScroller.speed;
        this.startIndex = this.host.owner.currentPage;
        this.targetIndex = this.startIndex;
        this.currentIndex = this.startIndex;
        // Counts the extra pages to skip. For example, distance -500 with iconMargin 20 and
        // strokeWidth 100 gives (500-20)/100 = 4, so toIndex is 6 and the duration is 900 + 4*150
        // = 1500 ms.
        int pageCount = (int) (Math.abs(fromDistance) - LauncherConfig2.iconMargin) / LauncherConfig2.strokeWidth;
        int toIndex;
        // A negative distance targets higher page indices and a positive one lower. The magnitude
        // is at least 2 whenever the distance exceeds iconMargin.
        if (fromDistance < 0.0f) {
            toIndex = pageCount + 2;
        } else {
            toIndex = -2 - pageCount;
        }
        long duration = 900L + pageCount * 150L;
        int bigIdx = Math.abs(toIndex);
        // offsetFraction stays 0 below 8 and is 1 from 13 on. Between them it rises linearly from
        // 0.5, so 10 gives 0.5 + 0.5*2/5 = 0.7. start passes it to setFlingTarget.
        if (bigIdx >= 8) {
            if (bigIdx >= 13) {
                this.offsetFraction = 1.0f;
            } else {
                this.offsetFraction = 0.5f;
                this.offsetFraction += ((1.0f - this.offsetFraction) * (bigIdx - 8)) / 5.0f;
            }
        }
        // Animates from the current position to -toIndex. ScrollUpdateListener subtracts each
        // value from startIndex to get the page index.
        animator = ValueAnimator.ofFloat(pageScroller.owner.getContext(), new float[]{this.startPosition, -toIndex});
        animator.setDuration(duration);
        animator.setInterpolator(new QuintOutInterpolator((byte) 1));
        animator.addListener(new SettleEndListener(this, pageScroller));
        animator.addUpdateListener(new ScrollUpdateListener(this, pageScroller));
    }

    /**
     * Only starts an animator that is not already running. It disables the scroller until settle
     * sets disabled back to false.
     */
    public void start() {
        if (this.animator != null && !this.animator.isRunning()) {
            this.host.disabled = true;
            this.animator.start();
            this.host.setFlingTarget(this.offsetFraction);
        }
    }

    public void pause() {
        if (this.animator != null && this.animator.isRunning()) {
            this.animator.cancel();
        }
    }

    /**
     * Runs when the animation ends. A position of 1 or more steps back one page and -1 or less
     * steps forward one, wrapping only in AROUND mode. The position is shifted by one even when no
     * page change happens.
     */
    final void settle() {
        if (this.host.position >= 1.0f) {
            if (this.currentIndex - 1 > -1) {
                this.host.owner.setCurrentPage(this.currentIndex - 1);
            } else if (this.host.scrollMode == PageMode.AROUND) {
                this.host.owner.setCurrentPage(this.host.owner.pageFrame.numChildren() - 1);
            }
            this.host.position -= 1.0f;
        } else if (this.host.position <= -1.0f) {
            if (this.currentIndex + 1 < this.host.owner.pageFrame.numChildren()) {
                this.host.owner.setCurrentPage(this.currentIndex + 1);
            } else if (this.host.scrollMode == PageMode.AROUND) {
                this.host.owner.setCurrentPage(0);
            }
            this.host.position += 1.0f;
        }
        // Makes target equal to position so no further drift is pending, then notifies listeners
        // and requests a redraw before input is re-enabled.
        this.host.target = this.host.position;
        this.host.setFlingTarget(0.0f);
        this.host.notifyPosition();
        this.host.owner.mXContext.requestRender();
        this.host.disabled = false;
    }
}
