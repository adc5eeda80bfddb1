/*
 * Per-frame wobble step. It interpolates the angle from startAngle to the phase's target and
 * rotates the rectangle by the change since the last frame. It then moves the rectangle's center
 * along the straight line from savedCenter toward the phase corner.
 */
package com.welrovan.workspace;

import com.melterio.animation.FrameListener;
import com.melterio.animation.ValueAnimator;
import com.melterio.math.Vector3;
import com.melterio.view.Rectangle;

class ShakeRotateListener implements FrameListener {

    final ShakeAnimator owner;
    final Rectangle rectangle;

    ShakeRotateListener(ShakeAnimator owner, Rectangle rect) {
        this.owner = owner;
        this.rectangle = rect;
    }

    @Override
    public void onFrame(ValueAnimator animation) {
        float t = animation.getAnimatedFraction();
        this.owner.targetAngle = this.owner.getAngleStep();
        // With start 0, target 2 and t 0.5, the angle is 1, so the rectangle rotates by 1. If t is
        // 0.75 on the next frame, the angle is 1.5 and the rotation is only the extra 0.5.
        this.owner.interpolatedAngle = this.owner.startAngle + (this.owner.targetAngle - this.owner.startAngle) * t;

        Vector3 position = this.rectangle.getCenter();

        this.rectangle.rotateZ(position, this.owner.interpolatedAngle - this.owner.currentAngle);

        this.owner.currentAngle = this.owner.interpolatedAngle;

        owner.computeOffset(this.owner.offsetPosition);

        // The chain's result is not assigned, so it changes offsetPosition itself, to savedCenter
        // + (corner - savedCenter)·t. computeOffset overwrites it on the next frame, so the
        // subtraction below does not build up.
        this.owner.offsetPosition.subtract(this.owner.savedCenter).scale(t).add(this.owner.savedCenter);

        this.rectangle.translate(this.owner.offsetPosition.subtract(position));
    }
}
