package com.melterio.animation;

/**
 * Sine curve 1 - cos(t * pi / 2). Mode 0 eases in, 1 eases out, 2 eases in and out.
 */
public class SineInterpolator extends CurveInterpolator {

    public SineInterpolator(byte mode) {
        super(mode);
    }

    @Override
    protected float in(float t) {
        return 1f - (float) Math.cos(t * Math.PI / 2);
    }
}
