/*
 * Enumerates the two OpenGL ES shading modes, each holding its matching GL10 constant.
 */
package com.melterio.math;

import javax.microedition.khronos.opengles.GL10;

@SuppressWarnings("unused")
public enum ShadeModel {
    SMOOTH(GL10.GL_SMOOTH),
    FLAT(GL10.GL_FLAT);

    private final int glValue;

    ShadeModel(final int glValue) {
        this.glValue = glValue;
    }
}
