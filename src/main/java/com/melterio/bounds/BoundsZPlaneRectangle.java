/*
 * Axis-aligned rectangle lying in a plane of constant z, used for ray picking and mirrored into
 * native state through a handle. The corners are reduced to their x/y extent and stored as four
 * vertices, and the center is computed from those vertices. Every reshape pushes the vertices and
 * center to native code. intersect finds where the ray meets the plane with normal +z, then keeps
 * the point only if it lies inside the rectangle within a small z tolerance.
 */
package com.melterio.bounds;

import com.melterio.geometry.GeometryUtil;
import com.melterio.collision.Ray;
import com.melterio.math.VectorMath;
import com.melterio.math.Vector3;
import com.melterio.view.RenderNode;
import com.melterio.view.XView;

public class BoundsZPlaneRectangle implements Bounds {
    /**
     * Strict tolerance on the z difference for a point to count as on the plane; because the field
     * is public and static, it applies to every instance.
     */
    public static float PLANE_EPSILON = 0.015F;
    private RenderNode renderNode;

    private Vector3 normal;
    /**
     * Four x,y,z triples in the order (minX,minY), (maxX,minY), (maxX,maxY), (minX,maxY), all at
     * the first corner's z; contains and computeCenter index into this layout.
     */
    private float[] vertices;
    private boolean initialized;
    private Vector3 center;
    private Vector3[] corners;
    private Vector3 hitPoint;
    public int nativeHandle = 0;

    /**
     * The native handle is created before initialize runs, because initialize pushes the vertices
     * and center through that handle.
     */
    public BoundsZPlaneRectangle(XView rn, Vector3[] corners) {
        this.normal = new Vector3(0.0F, 0.0F, 1.0F);
        this.renderNode = rn;
        this.initNative();
        this.initialize(corners);
    }

    /**
     * Example: x=0, y=0, w=10, h=4 gives corners (0,0), (10,0), (10,4) and (0,4), all at z.
     */
    public BoundsZPlaneRectangle(XView rn, float x, float y, float z, float w, float h) {
        this(rn, new Vector3[]{new Vector3(x, y, z), new Vector3(x + w, y, z), new Vector3(x + w, y + h, z), new Vector3(x, y + h, z)});
    }

    private void initialize(Vector3[] corners) {
        this.vertices = new float[12];
        this.fillVertices(corners);
        this.center = this.computeCenter();
        this.initialized = true;
        this.nativeUpdateData(nativeHandle, this.vertices, this.center.x, this.center.y, this.center.z);
    }

    private void initNative() {
        this.nativeHandle = this.nativeInit(this);
        if (this.renderNode != null) {
            this.nativeSetRenderNode(nativeHandle, this.renderNode.mNativeId);
        }
    }

    /**
     * Reshapes the rectangle in place and reuses the existing native handle; the vertex array is
     * reallocated.
     */
    public void setRect(float x, float y, float z, float w, float h) {
        initialize(new Vector3[]{
                new Vector3(x, y, z),
                new Vector3(x + w, y, z),
                new Vector3(x + w, y + h, z),
                new Vector3(x, y + h, z)
        });
    }

    /**
     * The first four values of the computed bounds are read as minX, minY, maxX and maxY. Only the
     * first corner's z is used, so z values on the other corners are ignored.
     */
    private void fillVertices(Vector3[] corners) {
        float[] outCorners = GeometryUtil.computeBounds(corners);
        float minX = outCorners[0];
        float minY = outCorners[1];
        float maxX = outCorners[2];
        float maxY = outCorners[3];
        float z = corners[0].z;
        this.vertices[0] = minX;
        this.vertices[1] = minY;
        this.vertices[2] = z;
        this.vertices[3] = maxX;
        this.vertices[4] = minY;
        this.vertices[5] = z;
        this.vertices[6] = maxX;
        this.vertices[7] = maxY;
        this.vertices[8] = z;
        this.vertices[9] = minX;
        this.vertices[10] = maxY;
        this.vertices[11] = z;
    }

    public boolean contains(Vector3 point) {
        // Edges are inclusive in x and y. Example: on a plane at z=0, a point at z=0.01 passes and
        // one at z=0.02 fails.
        return point.x >= this.vertices[0] && point.x <= this.vertices[3] && point.y >= this.vertices[1] && point.y <= this.vertices[7] && Math.abs(point.z - this.vertices[2]) < PLANE_EPSILON;
    }

    @Override
    public Vector3 intersect(Ray ray) {
        // Returns null when the ray misses the plane or when it hits the plane outside the
        // rectangle.
        Vector3 point = GeometryUtil.intersectPlane(ray, this.normal, this.vertices);
        if (point != null) {
            return !this.contains(point) ? null : point;
        } else {
            return null;
        }
    }

    /**
     * Center is v0 + (v1−v0)/2 + (v3−v0)/2, built in the shared VectorMath scratch arrays, so it
     * must not run concurrently with other users of those arrays. Example: v0=(0,0,z), v1=(10,0,z)
     * and v3=(0,4,z) give (5,2,z).
     */
    private Vector3 computeCenter() {
        System.arraycopy(this.vertices, 0, VectorMath.tmp1, 0, 3);
        VectorMath.subtract(this.vertices, 3, this.vertices, 0, VectorMath.tmp2, 0);
        VectorMath.scale(VectorMath.tmp2, 0, 0.5F);
        VectorMath.subtract(this.vertices, 9, this.vertices, 0, VectorMath.tmp3, 0);
        VectorMath.scale(VectorMath.tmp3, 0, 0.5F);
        VectorMath.add(VectorMath.tmp1, 0, VectorMath.tmp2, 0);
        VectorMath.add(VectorMath.tmp1, 0, VectorMath.tmp3, 0);
        return new Vector3(VectorMath.tmp1[0], VectorMath.tmp1[1], VectorMath.tmp1[2]);
    }

    @Override
    public Vector3 getCenter() {
        return this.center.copy();
    }

    @Override
    public int getNativeHandle() {
        return this.nativeHandle;
    }

    public native int nativeInit(BoundsZPlaneRectangle bounds);

    private native void nativeSetRenderNode(int handle, int renderNode);

    private native void nativeUpdateData(int handle, float[] verts, float sphereX, float sphereY, float sphereZ);

    public native void nativeDestroy(int handle);

    private native void nativeDelete(int handle);

    @Override
    public void destroy() {
        this.renderNode = null;
        this.vertices = null;
        this.center = null;
        this.corners = null;
        this.hitPoint = null;
        // Native destroy runs before native delete, and the handle is then set to -1.
        this.nativeDestroy(this.nativeHandle);
        this.nativeDelete(this.nativeHandle);
        this.nativeHandle = -1;
    }
}
