package com.melterio.math;

import android.opengl.GLES20;

/**
 * How a mesh's indices are drawn. The value is the GL draw mode, which is also what the native
 * renderer is given.
 */
public enum PrimitiveType {
    POINTS(GLES20.GL_POINTS),
    LINES(GLES20.GL_LINES),
    LINE_LOOP(GLES20.GL_LINE_LOOP),
    LINE_STRIP(GLES20.GL_LINE_STRIP),
    TRIANGLES(GLES20.GL_TRIANGLES),
    TRIANGLE_STRIP(GLES20.GL_TRIANGLE_STRIP),
    TRIANGLE_FAN(GLES20.GL_TRIANGLE_FAN);

    private final int value;

    PrimitiveType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
