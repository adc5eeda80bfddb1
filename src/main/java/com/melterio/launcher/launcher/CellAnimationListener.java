package com.melterio.launcher.launcher;

import com.renrolin.gesture.DragHandler;
import com.melterio.animation.Animator;
import com.melterio.animation.AnimatorListener;

/**
 * 说明: 动画播放的监视器
 */

class CellAnimationListener implements AnimatorListener{


    final AnimateCellsTask owner;
    final DragHandler cellAnimation;

   CellAnimationListener(AnimateCellsTask owner, DragHandler cellAnimation){
        this.owner = owner;
        this.cellAnimation = cellAnimation;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // State 1 is set before start. End, cancel and repeat do nothing.
        cellAnimation.setState((byte)1);
        cellAnimation.start();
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
