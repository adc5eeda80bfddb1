package com.melterio.geometry;

import com.melterio.collision.Ray;
import com.melterio.math.Vector3;

/**
 * Bounds of point sets and ray/plane intersections.
 */
public class GeometryUtil {

    /**
     * {minX, minY, maxX, maxY} of the points.
     */
    public static float[] computeBounds(Vector3[] points) {
        float[] b = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (Vector3 p : points) {
            b[0] = Math.min(b[0], p.x);
            b[1] = Math.min(b[1], p.y);
            b[2] = Math.max(b[2], p.x);
            b[3] = Math.max(b[3], p.y);
        }
        return b;
    }

    /**
     * Where the ray meets the plane through the first vertex (x, y, z at 0..2) of the quad with
     * the given normal; null when parallel or behind the origin.
     */
    public static Vector3 intersectPlane(Ray ray, Vector3 normal, float[] quadVerts) {
        return intersectPlane(ray, normal, new Vector3(quadVerts[0], quadVerts[1], quadVerts[2]));
    }

    public static Vector3 intersectPlane(Ray ray, Vector3 normal, Vector3 pointOnPlane) {
        float denom = normal.dot(ray.getDirection());
        if (Math.abs(denom) < 1e-6f) {
            return null;
        }
        float t = normal.dot(pointOnPlane.minus(ray.getOrigin())) / denom;
        if (t < 0) {
            return null;
        }
        return ray.getOrigin().plus(ray.getDirection().scaled(t));
    }
}
