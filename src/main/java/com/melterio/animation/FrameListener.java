package com.melterio.animation;

/**
 * Called on every frame in which a {@link ValueAnimator} computed a new value.
 */
public interface FrameListener {
    void onFrame(ValueAnimator animator);
}
