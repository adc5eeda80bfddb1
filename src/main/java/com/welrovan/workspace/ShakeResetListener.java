/*
 * Lifecycle listener for the wobble. It zeroes the angles at start, advances the four-step phase
 * cycle on each repeat, and at the end undoes the rotation and puts the rectangle back at the
 * captured center.
 */
package com.welrovan.workspace;

import com.melterio.animation.Animator;
import com.melterio.animation.AnimatorListener;
import com.melterio.view.Rectangle;

class ShakeResetListener implements AnimatorListener {
    final ShakeAnimator owner;
    final Rectangle rectangle;

    ShakeResetListener(ShakeAnimator owner, Rectangle rect) {
        this.owner = owner;
        this.rectangle = rect;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.owner.phase = 0;
        this.owner.currentAngle = 0.0f;
        this.owner.startAngle = 0.0f;
        this.owner.targetAngle = 0.0f;
        this.owner.interpolatedAngle = 0.0f;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // The next cycle starts from the angle the finished phase reached. For example, phase 1
        // ends at +2 and phase 2 then swings from +2 toward -2, while savedCenter moves to the
        // corner just reached.
        this.owner.startAngle = this.owner.getAngleStep();
        this.owner.computeOffset(this.owner.savedCenter);

        // Advance to the next phase, wrapping after 3
        this.owner.phase++;
        if (this.owner.phase > 3) {
            this.owner.phase = 0;
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Rotating by the negative of the accumulated angle cancels every per-frame rotation at
        // once.
        this.rectangle.rotateZ(this.owner.center, -this.owner.currentAngle);
        this.rectangle.setPositionByPoint(this.owner.center, 3);

        this.owner.phase = 0;
        this.owner.currentAngle = 0.0f;
        this.owner.startAngle = 0.0f;
        this.owner.targetAngle = 0.0f;
        this.owner.interpolatedAngle = 0.0f;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }
}
