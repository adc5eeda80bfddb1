/*
 * Builds a vertex mesh in Java-side direct buffers and mirrors it to a native object through
 * mNativeId. Each constructor allocates or adopts the position, UV, normal, tangent, color and
 * index buffers and then calls initNative to get the id. The has-flags decide which optional
 * buffers exist and which of them addVertex and updateVertex write. Writes reach only the Java
 * buffers until updateVertices hands them to native code. destroy clears every buffer, releases
 * the native object and drops all references, and afterwards the id is -1.
 */
package com.melterio.mesh;

import com.melterio.bounds.Bounds;
import com.melterio.math.ByteColor;
import com.melterio.math.PrimitiveType;
import com.melterio.math.Vector2;
import com.melterio.math.Vector3;
import com.melterio.util.TangentCalculator;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Mesh {
    /**
     * The id comes from nativeInit and goes to every native call; it starts at 0 and destroy sets
     * it to -1.
     */
    public int mNativeId = 0;

    private Bounds bounds;
    private IndexBuffer faces = null;

    private PrimitiveType renderType = PrimitiveType.TRIANGLES;

    /**
     * These default to true, so the size-only constructors allocate every optional buffer; the
     * adopting constructor works them out again from the buffers it is given.
     */
    protected boolean _hasUvs = true, _hasNormals = true, _hasColors = true;

    protected VertexBuffer _points;
    protected UvBuffer _uvs;
    private VertexBuffer normals, tangents;
    protected ColorBuffer _colors;

    public Mesh(int size) {
        // With zero faces no IndexBuffer is made, so hasFaces returns false.
        allocate(size, 0);
    }

    public Mesh(int size, Boolean hasUvs, Boolean hasNormals, Boolean hasColors, int amountOfFaces) {
        // The Boolean arguments are unboxed here, so passing null throws NullPointerException.
        this._hasUvs = hasUvs;
        this._hasNormals = hasNormals;
        this._hasColors = hasColors;
        allocate(size, amountOfFaces);
    }

    public Mesh(VertexBuffer point, UvBuffer uvs, VertexBuffer normals, ColorBuffer colors, VertexBuffer tangent, IndexBuffer faces) {
        this._points = point;
        this._uvs = uvs;
        this.normals = normals;
        this.tangents = tangent;
        this._colors = colors;
        // Each flag is true only when its buffer is non-null and holds at least one element; a
        // non-null but empty normals buffer leaves hasNormals false, so updateVertices then sends
        // neither normals nor tangents.
        this._hasUvs = _uvs != null && _uvs.getCount() > 0;
        this._hasNormals = normals != null && normals.getCount() > 0;
        this._hasColors = _colors != null && _colors.getCount() > 0;
        this.faces = faces;
        initNative();
    }

    public Mesh() {
        // By default there is room for 10000 vertices, every optional buffer is allocated, and
        // there is no index buffer.
        this(10000);
    }

    public void destroy() {
        if (bounds != null) {
            bounds.destroy();
        }
        if (faces != null) faces.clear();
        if(_points != null) {
            _points.clear();
        }


        if(_uvs != null) {
            _uvs.clear();
        }

        if(normals != null) {
            normals.clear();
        }
        if(tangents != null) {
            tangents.clear();
        }

        if(_colors != null) {
            _colors.clear();
        }
        // Both native calls run while the id is still valid; the id becomes -1 only after them.
        nativeDestroy(mNativeId);
        nativeDelete(mNativeId);
        mNativeId = -1;

        // Once these are null the accessors return null, and size or capacity throw
        // NullPointerException.
        faces = null;
        _points = null;
        _uvs = null;
        normals = null;
        tangents = null;
        _colors = null;
    }

    private void allocate(int size, int amountOfFaces) {
        // Positions are always allocated; normals and tangents share one flag, so they are
        // allocated together.
        _points = new VertexBuffer(size);
        if (_hasUvs) {
            _uvs = new UvBuffer(size);
        }
        if (_hasNormals) {
            normals = new VertexBuffer(size);
            tangents = new VertexBuffer(size);
        }
        if (_hasColors) {
            _colors = new ColorBuffer(size);
        }
        if (amountOfFaces > 0) {
            faces = new IndexBuffer(amountOfFaces);
        }
        initNative();
    }


    private void initNative() {
        // The mesh itself is passed to native code, so both constructors call this only after
        // their buffers are in place.
        mNativeId = nativeInit(this);
    }

    public PrimitiveType getRenderType() {
        return renderType;
    }

    public void setRenderType(PrimitiveType renderType) {
        this.renderType = renderType;
        // Sends the enum's integer value to the native object named by mNativeId.
        nativeSetRenderType(mNativeId, this.renderType.getValue());
    }

    public void setBounds(Bounds newBounds) {
        // The mesh destroys the previous bounds before taking the new ones, and the native side
        // then gets the new bounds' handle.
        if (bounds != null) {
            bounds.destroy();
        }
        bounds = newBounds;
        nativeSetBounds(mNativeId, bounds.getNativeHandle());
    }

    public Bounds getBounds() {
        return bounds;
    }

    public boolean hasBounds() {
        return bounds != null;
    }

    public int size() {
        // Gives the number of vertices written so far, not the allocated room.
        return _points.getCount();
    }

    public int capacity() {
        return _points.getCapacity();
    }

    public boolean hasUvs() {
        return _hasUvs;
    }

    public boolean hasNormals() {
        return _hasNormals;
    }

    public boolean hasColors() {
        return _hasColors;
    }

    public boolean hasFaces() {
        return faces != null;
    }


    public VertexBuffer points() {
        return _points;
    }

    public UvBuffer uvs() {
        return _uvs;
    }

    public VertexBuffer normals() {
        return normals;
    }

    public ColorBuffer colors() {
        return _colors;
    }

    public VertexBuffer tangent() {
        return tangents;
    }

    public IndexBuffer faces() {
        return faces;
    }

    public short addVertex(float aX, float aY, float aZ, float aU, float aV, float aNX, float aNY, float aNZ, short rO, short gO, short bO, short alO) {
        // Each buffer appends at its own count, so the attributes of one vertex share an index
        // only while every vertex is added through addVertex under the same flags.
        _points.add(aX, aY, aZ);
        if (_hasUvs) {
            _uvs.add(aU, aV);
        }
        if (_hasNormals) {
            normals.add(aNX, aNY, aNZ);
            // Each zero coordinate of the position goes to the calculator as 0.1f, so the point
            // (0, 2, 0) arrives as (0.1, 2, 0.1); the normal goes unchanged, and only the first
            // three entries of the result are stored.
            float[] tangent = TangentCalculator.calculate(aX == 0 ? 0.1f : aX, aY == 0 ? 0.1f : aY, aZ == 0 ? 0.1f : aZ, aNX, aNY, aNZ);
            tangents.add(tangent[0], tangent[1], tangent[2]);
        }
        if (_hasColors) {
            _colors.add(rO, gO, bO, alO);
        }
        // Gives the new vertex's index cast to short, so index 32768 comes back as -32768.
        return (short) (_points.getCount() - 1);
    }

    /**
     * This overload derives the tangent the same way as the float overload.
     */
    public short addVertex(Vector3 point, Vector2 uv, Vector3 normal, ByteColor rgb) {
        _points.add(point);
        if (_hasUvs) {
            _uvs.add(uv);
        }
        if (_hasNormals) {
            normals.add(normal);
            float[] tangent = TangentCalculator.calculate(point.x == 0 ? 0.1f : point.x, point.y == 0 ? 0.1f : point.y, point.z == 0 ? 0.1f : point.z, normal.x, normal.y, normal.z);
            tangents.add(tangent[0], tangent[1], tangent[2]);
        }
        if (_hasColors) {
            _colors.add(rgb);
        }
        return (short) (_points.getCount() - 1);
    }

    public void updateVertex(int index, Vector3 point) {
        updateVertex(index, point.x, point.y, point.z);
    }

    public void updateVertex(int index, float aX, float aY, float aZ) {
        // An index at or past the current count is ignored; a negative index still reaches put,
        // where setting the buffer position throws IllegalArgumentException.
        if (index < _points.getCount()) {
            _points.put(index, aX, aY, aZ);
        }
    }

    public void updateVertex(int index, float aX, float aY, float aZ, float aU, float aV, float aNX, float aNY, float aNZ, short rO, short gO, short bO, short alO) {
        if (index < _points.getCount()) {
            _points.put(index, aX, aY, aZ);
            if (_hasUvs) {
                _uvs.put(index, aU, aV);
            }
            if (_hasNormals) {
                normals.put(index, aNX, aNY, aNZ);
                // The tangent is worked out again from the new position and normal, with the same
                // swap of zero for 0.1f as in addVertex.
                float[] tangent = TangentCalculator.calculate(aX == 0 ? 0.1f : aX, aY == 0 ? 0.1f : aY, aZ == 0 ? 0.1f : aZ, aNX, aNY, aNZ);
                tangents.put(index, tangent[0], tangent[1], tangent[2]);
            }
            if (_hasColors) {
                _colors.put(index, rO, gO, bO, alO);
            }
        }
    }

    public void overwriteVerts(float[] jointedVerts) {
        // Writes the whole array from float 0 without changing count, so size stays the same; the
        // array must fit within the buffer's limit.
        _points.putAll(jointedVerts);
    }

    public void overwriteNormals(float[] jointedNormals) {
        normals.putAll(jointedNormals);
    }

    public void updateVertices() {
        // Every current buffer goes to native code; a missing UV, color or index buffer is sent as
        // null, and normals and tangents are sent only when hasNormals is true.
        nativeUpdatePointInfo(mNativeId,
                points() == null ? null : points().getBuffer(),
                uvs() == null ? null : uvs().getBuffer(),
                colors() == null ? null : colors().getBuffer(),
                hasNormals() ? normals().getBuffer() : null,
                hasNormals() ? tangent().getBuffer() : null,
                faces == null ? null : faces.getBuffer()
        );
    }

    @Override
    public Mesh clone() {
        // Each copy rewinds its source and duplicates it up to its limit; the new mesh gets its
        // own native object through the adopting constructor, starts with the default render type
        // and has no bounds.
        return new Mesh(
                _points.copy(),
                _uvs == null ? null : _uvs.copy(),
                normals == null ? null : normals.copy(),
                _colors == null ? null : _colors.copy(),
                tangents == null ? null : tangents.copy(),
                faces != null ? faces.copy() : null
        );
    }

    private native void nativeDelete(int id);

    private native void nativeSetBounds(int id,int pid);

    public native void nativeDestroy(int id);

    public native int nativeInit(Mesh mesh);

    public native void nativeSetRenderType(int id,int type);

    public native void nativeUpdatePointInfo(int id,FloatBuffer _points, FloatBuffer _uvs, FloatBuffer _colors, FloatBuffer normals, FloatBuffer tangent, ShortBuffer faces);

}
