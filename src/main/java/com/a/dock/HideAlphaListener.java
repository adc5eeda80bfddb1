/*
 * Frame listener for ScrollArea's hide animation. It stores the animated value in alpha4 and
 * applies it as both alpha and horizontal scale about the scale point.
 */
package com.a.dock;

import com.melterio.animation.FrameListener;
import com.melterio.animation.ValueAnimator;

class HideAlphaListener implements FrameListener {
    private final ScrollArea area;

    HideAlphaListener(ScrollArea area) {
        this.area = area;
    }

    @Override
    public void onFrame(ValueAnimator animation) {
        area.alpha4 = ((Float) animation.getAnimatedValue()).floatValue();
        area.setAlpha(area.alpha4);
        area.setScale(area.alpha4,1.0f,1.0f, area.getScalePoint() );
    }
}
