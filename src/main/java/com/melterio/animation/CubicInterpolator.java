package com.melterio.animation;

/**
 * Cubic curve t^3. Mode 0 eases in, 1 eases out, 2 eases in and out.
 */
public class CubicInterpolator implements Easing {
    private final byte mode;

    public CubicInterpolator(byte mode) {
        this.mode = mode;
    }

    @Override
    public float ease(float input) {
        switch (mode) {
            case 0:
                return in(input);
            case 1:
                return 1f - in(1f - input);
            default:
                return input < 0.5f ? in(input * 2f) / 2f : 1f - in(2f - input * 2f) / 2f;
        }
    }

    private static float in(float t) {
        return t * t * t;
    }
}
