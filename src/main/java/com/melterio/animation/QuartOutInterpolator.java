package com.melterio.animation;

/**
 * Quartic curve t^4. Mode 0 eases in, 1 eases out, 2 eases in and out.
 */
public class QuartOutInterpolator extends CurveInterpolator {

    public QuartOutInterpolator(byte mode) {
        super(mode);
    }

    @Override
    protected float in(float t) {
        return t * t * t * t;
    }
}
