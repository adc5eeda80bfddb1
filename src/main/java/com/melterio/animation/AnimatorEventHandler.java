/*
 * Passes lifecycle events from a TextureAnimator's ValueAnimator back into that animator, reading
 * and writing its package-private fields directly. On start, end and cancel it snaps the shown
 * frame to the first or last one, depending on whether the animated fraction is below one half. It
 * then redraws that frame with updateFrame and forwards the event to the user listener if one is
 * set. On start it first calls loadMaterial, so the target has the animation's material before its
 * UVs change.
 */
package com.melterio.animation;

class AnimatorEventHandler implements AnimatorListener {
    final TextureAnimator owner;

    AnimatorEventHandler(TextureAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.owner.loadMaterial();
        if (this.owner.animator.getAnimatedFraction() < 0.5F) {
            this.owner.currentFrame = 0;
        } else {
            this.owner.currentFrame = this.owner.frameCount - 1;
        }

        this.owner.updateFrame(this.owner.currentFrame);
        if (this.owner.listener != null) {
            this.owner.listener.onStart(this.owner);
        }

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (this.owner.animator.getAnimatedFraction() < 0.5F) {
            this.owner.currentFrame = 0;
        } else {
            this.owner.currentFrame = this.owner.frameCount - 1;
        }

        this.owner.updateFrame(this.owner.currentFrame);
        if (this.owner.listener != null) {
            this.owner.listener.onEnd(this.owner);
        }

    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Once release has set released, the frame snap is skipped so the target is not redrawn;
        // the listener is still told.
        if (!this.owner.released) {
            if (this.owner.animator.getAnimatedFraction() < 0.5F) {
                this.owner.currentFrame = 0;
            } else {
                this.owner.currentFrame = this.owner.frameCount - 1;
            }

            this.owner.updateFrame(this.owner.currentFrame);
        }

        if (this.owner.listener != null) {
            this.owner.listener.onCancel(this.owner);
        }

    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        if (this.owner.listener != null) {
            this.owner.listener.onRepeat(this.owner);
        }

    }
}
