package com.melterio.animation;

/**
 * Quintic curve t^5. Mode 0 eases in, 1 eases out, 2 eases in and out.
 */
public class QuintOutInterpolator extends CurveInterpolator {

    public QuintOutInterpolator(byte mode) {
        super(mode);
    }

    @Override
    protected float in(float t) {
        return t * t * t * t * t;
    }
}
