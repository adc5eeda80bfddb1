package com.melterio.effects.util;

import java.util.Random;

/**
 * Shared random source of the particle system.
 */
public final class RandomUtils {
    private static final Random random = new Random();

    private RandomUtils() {
    }

    /** Uniform in [0, 1). */
    public static float nextFloat() {
        return random.nextFloat();
    }

    /** Uniform in [-value, value): a random direction scaled by value. */
    public static float computeDirection(float value) {
        return value * (random.nextFloat() * 2.0F - 1.0F);
    }
}
