package com.melterio.util;

import android.opengl.Matrix;

import com.melterio.math.Vector3;

/**
 * A 4x4 transform in column-major order (android.opengl.Matrix layout), starting as identity.
 */
public class Matrix4 {
    public final float[] values = new float[16];

    public Matrix4() {
        Matrix.setIdentityM(values, 0);
    }

    public Matrix4(Matrix4 other) {
        set(other);
    }

    public void set(Matrix4 other) {
        System.arraycopy(other.values, 0, values, 0, 16);
    }

    public void invert() {
        invertTo(this);
    }

    /**
     * Writes the inverse into result (which may be this). A singular matrix leaves result unchanged.
     */
    public void invertTo(Matrix4 result) {
        float[] tmp = new float[16];
        if (Matrix.invertM(tmp, 0, values, 0)) {
            System.arraycopy(tmp, 0, result.values, 0, 16);
        }
    }

    public Matrix4 inverse() {
        Matrix4 result = new Matrix4(this);
        result.invert();
        return result;
    }

    /**
     * Transforms the point in place (w = 1, translation included).
     */
    public void append(Vector3 v) {
        float x = v.x, y = v.y, z = v.z;
        float[] m = values;
        v.set(m[0] * x + m[4] * y + m[8] * z + m[12],
                m[1] * x + m[5] * y + m[9] * z + m[13],
                m[2] * x + m[6] * y + m[10] * z + m[14]);
    }

    public boolean isIdentity() {
        for (int i = 0; i < 16; i++) {
            if (values[i] != ((i % 5 == 0) ? 1f : 0f)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The length of each basis column.
     */
    public Vector3 getScale() {
        float[] m = values;
        return new Vector3((float) Math.sqrt(m[0] * m[0] + m[1] * m[1] + m[2] * m[2]),
                (float) Math.sqrt(m[4] * m[4] + m[5] * m[5] + m[6] * m[6]),
                (float) Math.sqrt(m[8] * m[8] + m[9] * m[9] + m[10] * m[10]));
    }
}
