package com.melterio.collision;

import com.melterio.math.Vector3;
import com.melterio.util.Matrix4;

/**
 * A pick ray: origin and direction.
 */
public class Ray {
    private final Vector3 origin;
    private final Vector3 direction;

    public Ray(Vector3 origin, Vector3 direction) {
        this.origin = origin;
        this.direction = direction;
    }

    public Vector3 getOrigin() {
        return origin;
    }

    public Vector3 getDirection() {
        return direction;
    }

    /**
     * The ray in the space the matrix maps to: the origin as a point, the direction without the
     * translation.
     */
    public static Ray transform(Ray ray, Matrix4 matrix) {
        Vector3 o = ray.origin.copy();
        matrix.append(o);
        Vector3 end = ray.origin.plus(ray.direction);
        matrix.append(end);
        return new Ray(o, end.minus(o));
    }
}
