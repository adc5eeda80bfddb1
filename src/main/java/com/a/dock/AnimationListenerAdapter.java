/*
 * Listens for an animator's start, end, cancel and repeat events, and each of the four callbacks
 * has an empty body. Workspace.animateZoom attaches one to the last of its dock animators.
 */
package com.a.dock;

import com.melterio.animation.Animator;
import com.melterio.animation.AnimatorListener;

class AnimationListenerAdapter implements AnimatorListener {
    final Workspace workspace;

    AnimationListenerAdapter(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void onAnimationStart(Animator animation) {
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
