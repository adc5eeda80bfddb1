/*
 * Update listener that turns each animated value in [0,1] into a frame index and redraws only when
 * that index changes, after first calling any user frameListener.
 */
package com.melterio.animation;

class FrameUpdater implements FrameListener {
    final TextureAnimator owner;

    FrameUpdater(TextureAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void onFrame(ValueAnimator animator) {
        if (this.owner.frameListener != null) {
            this.owner.frameListener.onFrame(animator);
        }

        float frameStep = 1.0F / (float) this.owner.frameCount;
        // With frameCount 8, a value of 0.3 gives 0.3 / 0.125 = 2.4, so frame 2; a value of
        // exactly 1 gives 8, which the bound check skips.
        int frame = (int) ((Float) animator.getAnimatedValue() / frameStep);
        if (this.owner.currentFrame != frame && frame < this.owner.frameCount) {
            this.owner.currentFrame = frame;
            this.owner.updateFrame(this.owner.currentFrame);
        }

    }
}
