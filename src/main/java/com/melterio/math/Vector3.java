package com.melterio.math;

import com.melterio.util.Matrix4;

/**
 * Mutable vector with x, y, z and an extra w. Methods that change this instance return it for
 * chaining: add, subtract, scale, normalize, rotate, lerp and the in-place ones. plus, minus,
 * scaled, negate, cross and copy return new vectors instead. Only the four-argument constructor
 * and the two copy paths set w. Arithmetic and set() leave w unchanged.
 */
public class Vector3 {
    private static Vector3 IDENTITY = new Vector3();
    /**
     * These shared constants have public mutable fields, so in-place methods must only be called
     * on a copy, never on the constant itself.
     */
    public static final Vector3 ZERO = new Vector3(0.0f, 0.0f, 0.0f);
    public static final Vector3 NAN = new Vector3(Float.NaN, Float.NaN, Float.NaN);
    public static final Vector3 UNIT_X = new Vector3(1.0f, 0.0f, 0.0f);
    public static final Vector3 UNIT_Y = new Vector3(0.0f, 1.0f, 0.0f);
    public static final Vector3 UNIT_Z = new Vector3(0.0f, 0.0f, 1.0f);
    public static final Vector3 ONE = new Vector3(1.0f, 1.0f, 1.0f);
    public static final Vector3 RIGHT = new Vector3(1.0f, 0.0f, 0.0f);
    public static final Vector3 UP = new Vector3(0.0f, 1.0f, 0.0f);
    public static final Vector3 FORWARD = new Vector3(0.0f, 0.0f, 1.0f);
    public static final Vector3 BACK = new Vector3(0.0f, 0.0f, -1.0f);
    public static final Vector3 POSITIVE_INFINITY = new Vector3(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY);
    public static final Vector3 NEGATIVE_INFINITY = new Vector3(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);

    public float x;
    public float y;
    public float z;
    public float w;

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * The default is the origin with w = 1.
     */
    public Vector3() {
        this.x = 0.0f;
        this.y = 0.0f;
        this.z = 0.0f;
        this.w = 1.0f;
    }

    /**
     * z defaults to 0 and w to 1.
     */
    public Vector3(float x, float y) {
        this(x, y, 0f);
    }

    public Vector3(float x, float y, float z) {
        this(x, y, z, 1.0f);
    }

    public Vector3(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    /**
     * Copies all four components, including w. A null argument throws with a message.
     */
    public Vector3(Vector3 copy) {
        if (copy == null) {
            throw new NullPointerException("Must not be null!");
        }

        x = copy.x;
        y = copy.y;
        z = copy.z;
        w = copy.w;
    }

    /**
     * Leaves w as it was.
     */
    public void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Copies only x, y and z. This vector keeps its own w.
     */
    public Vector3 set(Vector3 vector3) {
        this.x = vector3.x;
        this.y = vector3.y;
        this.z = vector3.z;
        return this;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }

    public float getX() {
        return x;
    }

    /**
     * Scales to unit length in place. For example, (3, 4, 0) has length 5 and becomes (0.6, 0.8,
     * 0).
     */
    public Vector3 normalize() {
        float mag = length();
        if (mag == 0 || mag == 1) {
            // Zero-length or already unit-length vectors are left unchanged
            return this;
        }
        // One reciprocal and three multiplications replace three divisions.
        float invMag = (float) (1f / mag);

        x *= invMag;
        y *= invMag;
        z *= invMag;
        return this;
    }

    public Vector3 add(Vector3 vector) {
        x += vector.x;
        y += vector.y;
        z += vector.z;

        return this;
    }

    public Vector3 add(float x, float y, float z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    public Vector3 subtract(Vector3 vector) {
        x -= vector.x;
        y -= vector.y;
        z -= vector.z;
        return this;
    }

    public Vector3 plus(Vector3 vector) {
        return new Vector3(this.x + vector.getX(), this.y + vector.getY(), this.z + vector.getZ());
    }

    public Vector3 minus(Vector3 vector) {
        return new Vector3(this.x - vector.getX(), this.y - vector.getY(), this.z - vector.getZ());
    }

    /**
     * Same effect as scaleSelf, but returns this for chaining.
     */
    public Vector3 scale(float s) {
        set(x * s, y * s, z * s);
        return this;
    }

    public Vector3 scaleInPlace(float s) {
        scaleSelf(s);
        return this;
    }

    public void scaleSelf(float s) {
        this.x *= s;
        this.y *= s;
        this.z *= s;
    }

    /**
     * 负数点
     */
    public Vector3 negate() {
        // Leaves this vector untouched. The new vector gets w = 1.
        return new Vector3(this.x * -1f, this.y * -1f, this.z * -1f);
    }

    public Vector3 scaled(float s) {
        return new Vector3(this.x * s, this.y * s, this.z * s);
    }

    /**
     * Calculate the cross product of this vector with another in place
     * <p/>
     * cross = this x b
     *
     * @param b the vector to calculate the cross product with
     */
    public Vector3 crossInPlace(Vector3 b) {
        // All three results are computed from the old components before set writes any. This keeps
        // the formula correct, even when b is this vector.
        float newX = (this.y * b.z) - (b.y * this.z);
        float newY = (this.z * b.x) - (b.z * this.x);
        float newZ = (this.x * b.y) - (b.x * this.y);
        set(newX, newY, newZ);
        return this;
    }

    /**
     * Calculate the cross product of this vector with another
     * <p><em>The cross product is only defined for 3-dimensional vectors and produces 3-dimensional vectors.</em></p>
     * <p/>
     * <p>The cross product is defined as, given vectors a and b:</p>
     * <ul>
     * <li>x = (a.y * b.z) - (a.z * b.y)</li>
     * <li>y = (a.z * b.x) - (a.x * b.z)</li>
     * <li>z = (a.x * b.y) - (a.y * b.x)</li>
     * </ul>
     *
     * @param b - the other vector
     */
    public Vector3 cross(Vector3 b) {
        float newX = (this.y * b.getZ()) - (b.getY() * this.z);
        float newY = (this.z * b.getX()) - (b.getZ() * this.x);
        float newZ = (this.x * b.getY()) - (b.getX() * this.y);
        return new Vector3(newX, newY, newZ);
    }

    public float length() {
        // Uses x, y and z only; w is ignored. For example, (1, 2, 2) gives 3.
        return (float) (Math.sqrt(x * x + y * y + z * z));
    }

    public Vector3 copy() {
        return new Vector3(this.x, this.y, this.z, this.w);
    }

    /**
     * Rotates this vector in place around the given axis by the given angle (in radians)
     *
     * @param axis the rotation axis
     * @param angle (in radians)
     */
    public final Vector3 rotate(Vector3 axis, float angle) {
        // Rodrigues rotation built from the nine axis-by-point products. It is a true rotation
        // only when axis has unit length, because axis is not normalized here. Example: (1, 0, 0)
        // rotated about (0, 0, 1) by pi/2 gives (0, 1, 0).
        float axisXpointX = axis.x * this.x;
        float axisXpointY = axis.x * this.y;
        float axisXpointZ = axis.x * this.z;

        float axisYpointX = axis.y * this.x;
        float axisYpointY = axis.y * this.y;
        float axisYpointZ = axis.y * this.z;

        float axisZpointX = axis.z * this.x;
        float axisZpointY = axis.z * this.y;
        float axisZpointZ = axis.z * this.z;

        // Trigonometry runs in double, and each component is cast back to float.
        double s = Math.sin(angle);
        double c = Math.cos(angle);

        float newX = (float) (axis.x * (axisXpointX + axisYpointY + axisZpointZ)
                + (this.x * (axis.y * axis.y + axis.z * axis.z) - axis.x * (axisYpointY + axisZpointZ)) * c
                + (axisYpointZ + -axisZpointY) * s);

        float newY = (float) ((axisZpointX - axisXpointZ) * s
                + (axis.y * (axisXpointX + axisYpointY + axisZpointZ)
                + (this.y * (axis.x * axis.x + axis.z * axis.z) - axis.y * (axisXpointX + axisZpointZ)) * c));

        float newZ = (float) ((-axisYpointX + axisXpointY) * s
                + (axis.z * (axisXpointX + axisYpointY + axisZpointZ)
                + c * (this.z * (axis.x * axis.x + axis.y * axis.y) - (axisXpointX + axisYpointY) * axis.z)));

        // Assigned only after all three are computed, because each formula reads the old x, y and
        // z.
        this.x = newX;
        this.y = newY;
        this.z = newZ;

        return this;
    }

    public static float distance(Vector3 p1, Vector3 p2) {
        float x = p1.getX() - p2.getX();
        float y = p1.getY() - p2.getY();
        float z = p1.getZ() - p2.getZ();

        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    public float distanceTo(Vector3 point) {
        float x = this.getX() - point.getX();
        float y = this.getY() - point.getY();
        float z = this.getZ() - point.getZ();

        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    /**
     * Ignores z. For example, (0, 0, 5) and (3, 4, -2) are 5 apart.
     */
    public static float distanceXY(Vector3 p1, Vector3 p2) {
        float x = p1.getX() - p2.getX();
        float y = p1.getY() - p2.getY();
        return (float) Math.sqrt(x * x + y * y);
    }

    public float distanceXYTo(Vector3 point) {
        float x = this.getX() - point.getX();
        float y = this.getY() - point.getY();
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public String toString() {
        // Prints x, y and z separated by commas with no spaces; w is omitted.
        return this.x + "," + this.y + "," + this.z;
    }

    /**
     * Calculate the dot product between this vector and another one
     * <p/>
     * The dot product is defined as, given vectors a and b:<br/>
     * result = (a.x * b,x) + (a.y * b.y) + (a.z * b.z)
     *
     * @param vector the vector to use to calculate the dot product with
     * @return the dot product (result)
     */
    public float dot(Vector3 vector) {
        return ((this.x * vector.x) + (this.y * vector.y) + (this.z * vector.z));
    }

    /**
     * Reads only elements 0 to 2. A shorter array throws ArrayIndexOutOfBoundsException.
     */
    public float dot(float[] vec) {
        return ((this.x * vec[0]) + (this.y * vec[1]) + (this.z * vec[2]));
    }

    public void appendTo(Matrix4 matrix) {
        matrix.append(this);
    }

    public void appendInverseTo(Matrix4 matrix) {
        Matrix4 inverse = new Matrix4(matrix);
        inverse.invert();
        this.appendTo(inverse);
    }

    /**
     * Create (if needed) and pack the data into an array
     *
     * @param dest can be null. If not, array will be used to store the data
     */
    public float[] toArray(float[] dest) {
        // A null dest gets a new three-element array. A supplied array needs at least three slots,
        // and only the first three are written.
        if (dest == null) {
            dest = new float[3];
        }
        dest[0] = this.x;
        dest[1] = this.y;
        dest[2] = this.z;
        return dest;
    }

    public Vector3 subtractInPlace(Vector3 otherVector) {
        set(this.x - otherVector.getX(), this.y - otherVector.getY(), this.z - otherVector.getZ());
        return this;
    }

    /**
     * Interpolates in place: t = 0 keeps this and t = 1 gives endValue. t is not clamped, so
     * values outside 0..1 extrapolate. For example, (0, 0, 0) toward (10, 0, 0) at t = 0.25 gives
     * (2.5, 0, 0).
     */
    public Vector3 lerp(Vector3 endValue, float t) {
        this.x = (1 - t) * this.x + endValue.x * t;
        this.y = (1 - t) * this.y + endValue.y * t;
        this.z = (1 - t) * this.z + endValue.z * t;
        return this;
    }


    /**
     * Component-wise maximum stored into this. A NaN in vec never replaces a value, and a NaN in
     * this is kept, because the comparison is false.
     */
    public void max(Vector3 vec) {
        this.x = (vec.x > this.x) ? vec.x : this.x;
        this.y = (vec.y > this.y) ? vec.y : this.y;
        this.z = (vec.z > this.z) ? vec.z : this.z;
    }

    /**
     * Component-wise minimum with the same NaN behaviour as max.
     */
    public void min(Vector3 vec) {
        this.x = (vec.x < this.x) ? vec.x : this.x;
        this.y = (vec.y < this.y) ? vec.y : this.y;
        this.z = (vec.z < this.z) ? vec.z : this.z;
    }

    public Vector3 subtractInPlace(float x, float y, float z) {
        set(this.x - x, this.y - y, this.z - z);
        return this;
    }
}
