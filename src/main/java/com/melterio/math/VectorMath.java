/*
 * In-place operations on three-component vectors stored in float arrays at given offsets; each
 * index from the offset up to offset plus 2 must be within the array.
 */
package com.melterio.math;

public class VectorMath {
    /**
     * Static scratch vectors shared by every caller.
     */
    public static float[] tmp1 = new float[3];
    public static float[] tmp2 = new float[3];
    public static float[] tmp3 = new float[3];

    /**
     * Adds diff into result in place.
     */
    public static void add(float[] result, int resultPos, float[] diff, int diffPos) {
        result[resultPos + 0] += diff[diffPos + 0];
        result[resultPos + 1] += diff[diffPos + 1];
        result[resultPos + 2] += diff[diffPos + 2];
    }

    /**
     * Writes result minus diff into direction, leaving the inputs unchanged; (5,3,1) minus (1,1,1)
     * gives (4,2,0).
     */
    public static void subtract(float[] result, int resultPos, float[] diff,
            int diffPos, float[] direction, int directionPos) {
        direction[directionPos + 0] = result[resultPos + 0] - diff[diffPos + 0];
        direction[directionPos + 1] = result[resultPos + 1] - diff[diffPos + 1];
        direction[directionPos + 2] = result[resultPos + 2] - diff[diffPos + 2];
    }

    /**
     * Multiplies the three components in place; a scale of 0 zeroes the vector.
     */
    public static void scale(float[] vector, int pos, float scale) {
        vector[pos + 0] *= scale;
        vector[pos + 1] *= scale;
        vector[pos + 2] *= scale;
    }
}
