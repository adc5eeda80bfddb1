package com.melterio.animation;

/**
 * Cubic curve t^3. Mode 0 eases in, 1 eases out, 2 eases in and out.
 */
public class CubicInterpolator extends CurveInterpolator {

    public CubicInterpolator(byte mode) {
        super(mode);
    }

    @Override
    protected float in(float t) {
        return t * t * t;
    }
}
