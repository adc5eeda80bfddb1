/*
 * End listener attached to each shake animator. It runs that animator's own end action and removes
 * the animator from its named group. When the group becomes empty, it runs the group's queued
 * callbacks and removes the group's entries from both of the owner's maps.
 */
package com.welrovan.workspace;

import com.melterio.animation.Animator;
import com.melterio.animation.AnimatorListener;
import com.melterio.animation.ValueAnimator;

import java.util.concurrent.ConcurrentLinkedQueue;

class ShakeEndListener implements AnimatorListener {

    final ShakeAnimator owner;
    final Runnable onEnd;
    final String key;
    final ValueAnimator animation;

    ShakeEndListener(ShakeAnimator owner, Runnable onEnd, String key, ValueAnimator animation) {
        this.owner = owner;
        this.onEnd = onEnd;
        this.key = key;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (this.onEnd != null) {
            this.onEnd.run();
        }

        ((ConcurrentLinkedQueue<ValueAnimator>) this.owner.animationQueues.get(this.key)).remove(this.animation);
        // Only the animator that leaves the queue empty gets past this check, so group callbacks
        // run once, after that animator's own end action.
        if (((ConcurrentLinkedQueue<ValueAnimator>) this.owner.animationQueues.get(this.key)).isEmpty()) {
            ConcurrentLinkedQueue<Runnable> callbacks = (ConcurrentLinkedQueue<Runnable>) this.owner.callbackQueues.get(this.key);
            if (callbacks != null && !callbacks.isEmpty()) {
                for (Runnable callback : callbacks) {
                    callback.run();
                }
                this.owner.callbackQueues.remove(this.key);
            }

            this.owner.animationQueues.remove(this.key);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }
}
