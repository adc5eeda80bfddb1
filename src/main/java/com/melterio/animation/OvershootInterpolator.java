package com.melterio.animation;

/**
 * Flings past 1 and settles back; a larger tension overshoots further (0 does not overshoot).
 */
public class OvershootInterpolator implements Easing {
    private final float tension;

    public OvershootInterpolator(float tension) {
        this.tension = tension;
    }

    @Override
    public float ease(float input) {
        float t = input - 1f;
        return t * t * ((tension + 1f) * t + tension) + 1f;
    }
}
