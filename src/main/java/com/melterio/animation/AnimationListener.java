/*
 * Callbacks that a TextureAnimator sends when its playback starts, ends, is cancelled or repeats.
 */
package com.melterio.animation;

public interface AnimationListener {
    void onStart(TextureAnimator animator);

    void onEnd(TextureAnimator animator);

    void onCancel(TextureAnimator animator);

    void onRepeat(TextureAnimator animator);
}
