package com.melterio.animation;

/**
 * An easing curve given by its ease-in form. Mode 0 eases in, 1 eases out, 2 eases in and out.
 */
public abstract class CurveInterpolator implements Easing {
    private final byte mode;

    protected CurveInterpolator(byte mode) {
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

    protected abstract float in(float t);
}
