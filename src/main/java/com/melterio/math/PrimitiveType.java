package com.melterio.math;

import android.opengl.GLES20;

/**
 * How a mesh's indices are drawn. The value is the GL draw mode, which is also what the native
 * renderer is given.
 */
public enum PrimitiveType {
    TRIANGLES(GLES20.GL_TRIANGLES);

    private final int value;

    PrimitiveType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
