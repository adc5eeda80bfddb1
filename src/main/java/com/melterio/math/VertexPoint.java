/*
 * Stores a 3D point as a property: it hands the listener to the superclass, keeps the coordinates,
 * builds a direct float buffer from them once, and then marks the property dirty.
 */
package com.melterio.math;

import com.melterio.util.Utils;

import java.nio.FloatBuffer;

public class VertexPoint extends AbstractProperty {
    public VertexPoint(float _x, float _y, float _z, ChangeListener _l) {
        super(_l);
        x = _x;
        y = _y;
        z = _z;
        buffer = makeBuffer();
        markDirty();
    }

    @Override
    public String toString() {
        return x + "," + y + "," + z;
    }

    private FloatBuffer buffer;

    public FloatBuffer makeBuffer() {
        return Utils.makeFloatBuffer3(x, y, z);
    }

    private float x, y, z;

    /**
     * The fourth component is always 0.
     */
    public float[] toArray4() {
        return new float[]{x, y, z, 0.0f};
    }
}
