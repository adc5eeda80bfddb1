package com.melterio.animation;

/**
 * Lifecycle callbacks of an {@link Animator}.
 */
public interface AnimatorListener {
    void onAnimationStart(Animator animation);

    void onAnimationEnd(Animator animation);

    void onAnimationCancel(Animator animation);

    void onAnimationRepeat(Animator animation);
}
