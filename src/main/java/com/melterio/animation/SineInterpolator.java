package com.melterio.animation;

/**
 * Sine curve 1 - cos(t * pi / 2). Mode 0 eases in, 1 eases out, 2 eases in and out.
 */
public class SineInterpolator implements Easing {
    private final byte mode;

    public SineInterpolator(byte mode) {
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
        return 1f - (float) Math.cos(t * Math.PI / 2);
    }
}
