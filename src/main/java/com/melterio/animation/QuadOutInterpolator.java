package com.melterio.animation;

/**
 * Quadratic curve t^2. Mode 0 eases in, 1 eases out, 2 eases in and out.
 */
public class QuadOutInterpolator extends CurveInterpolator {

    public QuadOutInterpolator(byte mode) {
        super(mode);
    }

    @Override
    protected float in(float t) {
        return t * t;
    }
}
