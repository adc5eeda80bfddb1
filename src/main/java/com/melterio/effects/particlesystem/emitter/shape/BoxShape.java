/*
 * Keeps the two corners of an axis-aligned box by reference, so later changes to those vectors
 * move the box, and writes a random point or the midpoint into a caller's vector.
 */
package com.melterio.effects.particlesystem.emitter.shape;

import com.melterio.effects.util.RandomUtils;
import com.melterio.math.Vector3;

/**
 * An axis-aligned box particles are emitted from.
 */
public class BoxShape {
    private final Vector3 min;
    private final Vector3 max;

    public BoxShape(Vector3 min, Vector3 max) {
        this.min = min;
        this.max = max;
    }

    /** A uniformly random point inside the box. */
    public void getRandomPoint(Vector3 out) {
        // Each axis is drawn on its own: min.x -1, max.x 3 and a draw of 0.5 give x 1.
        out.x = min.x + (max.x - min.x) * RandomUtils.nextFloat();
        out.y = min.y + (max.y - min.y) * RandomUtils.nextFloat();
        out.z = min.z + (max.z - min.z) * RandomUtils.nextFloat();
    }

    public void getCenter(Vector3 out) {
        out.x = (min.x + max.x) / 2.0F;
        out.y = (min.y + max.y) / 2.0F;
        out.z = (min.z + max.z) / 2.0F;
    }
}
