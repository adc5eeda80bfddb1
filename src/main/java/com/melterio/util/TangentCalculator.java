package com.melterio.util;

/**
 * Per-vertex tangent for normal mapping: the direction of the vertex position projected onto
 * the plane of the normal (Gram-Schmidt), normalised.
 */
public class TangentCalculator {

    public static float[] calculate(float x, float y, float z, float nx, float ny, float nz) {
        float dot = x * nx + y * ny + z * nz;
        float tx = x - nx * dot;
        float ty = y - ny * dot;
        float tz = z - nz * dot;
        float len = (float) Math.sqrt(tx * tx + ty * ty + tz * tz);
        if (len > 0) {
            tx /= len;
            ty /= len;
            tz /= len;
        }
        return new float[]{tx, ty, tz};
    }
}
