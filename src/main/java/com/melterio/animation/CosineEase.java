package com.melterio.animation;

/**
 * Maps 0 to 0, 0.5 to 0.5 (cos 1.5π = 0) and 1 to 1, easing in and out.
 */
public class CosineEase implements Easing {
    @Override
    public float ease(float input) {
        // range [pi, 2pi]
        double edge = (1.0f + input) * Math.PI;
        // cos value range [-1, 1], we need [0, 1]
        return (float) ( Math.cos(edge)/2) +0.5f;
    }
}
