/*
 * Frame listener for ScrollArea's show animation. It copies the animated value into alpha4 and
 * uses it as both alpha and horizontal scale, so the area widens as it fades in.
 */
package com.a.dock;

import com.melterio.animation.FrameListener;
import com.melterio.animation.ValueAnimator;

class ShowAlphaListener implements FrameListener {
    private final ScrollArea area;

    ShowAlphaListener(ScrollArea area) {
        this.area = area;
    }

    @Override
    public void onFrame(ValueAnimator animation) {
        area.alpha4 = ((Float) animation.getAnimatedValue()).floatValue();
        area.setAlpha(area.alpha4);
        area.setScale(area.alpha4,1.0f,1.0f, area.getScalePoint() );
    }
}
