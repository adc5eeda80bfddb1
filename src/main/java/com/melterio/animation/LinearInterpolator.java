package com.melterio.animation;

/**
 * Returns the input unchanged.
 */
public class LinearInterpolator implements Easing {
    @Override
    public float ease(float input) {
        return input;
    }
}
