/*
 * An animator listener that, when a cell's start-up animator begins, sets the cell's
 * BorderHighlight to level 1 and calls onBegin. End, cancel and repeat events do nothing.
 * AnimateCellsTask creates one per animated cell and passes itself as the owner.
 */
package com.melterio.launcher.launcher;

import com.welrovan.ui.gesture.BorderHighlight;
import com.melterio.animation.Animator;
import com.melterio.animation.AnimatorListener;

/**
 * 说明: 动画播放的监视器
 */

class CellAnimationListener implements AnimatorListener{


    final AnimateCellsTask owner;
    final BorderHighlight cellAnimation;

   CellAnimationListener(AnimateCellsTask owner, BorderHighlight cellAnimation){
        this.owner = owner;
        this.cellAnimation = cellAnimation;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        cellAnimation.setLevel((byte)1);
        cellAnimation.onBegin();
    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
