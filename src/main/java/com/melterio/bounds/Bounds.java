/*
 * Pickable region backed by a native handle, offering ray intersection, a center query and
 * explicit native teardown.
 */
package com.melterio.bounds;

import com.melterio.collision.Ray;
import com.melterio.math.Vector3;

public interface Bounds {
    int getNativeHandle();

    void destroy();

    Vector3 intersect(Ray ray);

    Vector3 getCenter();
}
