/*
 * Update listener for a shake group. Each frame it moves every rectangle by its translation vector
 * times the growth of the animated value since the previous frame.
 */
package com.welrovan.workspace;

import com.melterio.animation.FrameListener;
import com.melterio.animation.ValueAnimator;
import com.melterio.math.Vector3;
import com.melterio.view.Rectangle;

class ShakeTranslateListener implements FrameListener {
    final ShakeAnimator owner;
    final Rectangle[] rectangles;
    final Vector3[] offsets;

    float lastValue;

    ShakeTranslateListener(ShakeAnimator owner, Rectangle[] rects, Vector3[] offsets) {
        this.owner = owner;

        this.rectangles = rects;
        this.offsets = offsets;
        this.lastValue = 0.0f;
    }

    @Override
    public void onFrame(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        // Moving by the change rather than the total lets the steps add up to the full
        // translation. Values of 0.25 then 0.6 on a translation of (20,0) move 5 and then 7.
        float step = value - this.lastValue;

        this.lastValue = value;

        for (int i = 0; i < this.rectangles.length; i++) {
            this.rectangles[i].translateGlobal(new Vector3(this.offsets[i].x * step, this.offsets[i].y * step, 0.0f));
        }
    }
}
