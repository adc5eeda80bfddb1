/*
 * Small float and int math helpers over java.lang.Math, plus one shared Random.
 */
package com.melterio.util;

import java.util.Random;

public final class MathUtil {
    /**
     * Seeded from the clock, so runs started at different milliseconds get different sequences.
     */
    public static final Random random = new Random(System.currentTimeMillis());

    public static float abs(float value) {
        if (value < 0) {
            return -value;
        }
        return value;
    }

    public static float sqrt(float value) {
        return (float) Math.sqrt(value);
    }

    public static float tan(float angle) {
        return (float) Math.tan(angle);
    }

    /**
     * Integer sign: 1, -1 or 0.
     */
    public static int sign(int value) {
        if (value > 0)
            return 1;
        else if (value < 0)
            return -1;
        return 0;
    }
    
    public static float signum(float value) {
    	return Math.signum(value);
    }
}
