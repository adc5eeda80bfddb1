/*
 * A mutable pair of floats with public fields; copy and clone both return a new instance with the
 * same values.
 */
package com.melterio.math;

public class Vector2 {
    public float x;
    public float y;

    @Override
    public Object clone() {
        return copy();
    }

    public Vector2() {
        this.x = 0.0f;
        this.y = 0.0f;
    }

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2 copy() {
        return new Vector2(this.x, this.y);
    }
}
