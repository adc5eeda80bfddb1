/*
 * A scene node that builds a flat rectangular grid mesh at one z depth, textures it, and answers
 * geometric queries about it in raw mesh space, local space or global space. The constructors
 * delegate to one master constructor, which lays out vertices row by row from the bottom row at
 * originY upward. It then stitches each grid cell into two triangles and sets rectangle bounds.
 * Corner, width and height lookups rely on that row-major order to compute vertex indices
 * directly. Position, center and size queries pass values to native calls through one static
 * scratch array, and methods that change vertices or position mark the node's drawing as dirty.
 */
package com.melterio.view;

import com.melterio.app.XContext;
import com.melterio.bounds.BoundsZPlaneRectangle;
import com.melterio.debug.DebugFlags;
import com.melterio.input.pick.NodeTouchDelegate;
import com.melterio.math.ByteColor;
import com.melterio.math.PrimitiveType;
import com.melterio.math.Vector2;
import com.melterio.math.Vector3;
import com.melterio.mesh.Mesh;
import com.melterio.render.TextureHandle;
import com.melterio.util.Utils;

public class Rectangle extends XViewGroup {
    /**
     * Corner selectors for setPositionByPoint and getLocalPoint. They are not vertex indices.
     * CENTER is handled only by setPositionByPoint; getLocalPoint returns null for it.
     */
    public static final int LOWER_LEFT = 0;
    public static final int LOWER_RIGHT = 1;
    public static final int UPPER_LEFT = 2;
    public static final int CENTER = 3;
    public static final int UPPER_RIGHT = 4;

    /**
     * Depth given to every vertex; resize and the bounds reuse it, so it should not change after
     * construction.
     */
    public float mZ = 0f;
    private int divisionsX;
    private int divisionsY;
    private float width;
    private float height;
    // scratch for the native position and transform calls
    private static final float[] F = new float[3];

    /**
     * Defaults to opaque red, node position (0,0), z 0, and UVs spanning 0..1 from offset 0.
     */
    public Rectangle(XContext sceneViewPort, float width, float height, int divisionsX, int divisionsY) {
        this(sceneViewPort, width, height, divisionsX, divisionsY, new ByteColor(255, 0, 0, 255));
    }

    public Rectangle(XContext sceneViewPort, float width, float height, int divisionsX, int divisionsY, ByteColor color) {
        this(sceneViewPort, 0, 0, width, height, divisionsX, divisionsY, color);
    }

    public Rectangle(XContext sceneViewPort, float x, float y, float width, float height, int divisionsX, int divisionsY, ByteColor color) {
        // Places the node at (x, y) with z 0, mesh origin (0,0) and full 0..1 UV range.
        this(sceneViewPort, x, y, 0f, width, height, divisionsX, divisionsY, 0f, 0f, 1f, 1f, color);
    }

    /**
     * Same as above, but the grid starts at (originX, originY) inside the node instead of at its
     * position.
     */
    public Rectangle(XContext context, float x, float y, float originX, float originY, float width, float height, int divisionsX, int divisionsY, ByteColor color) {
        this(context, x, y, 0f, originX, originY, width, height, divisionsX, divisionsY, 0f, 0f, 1f, 1f, color);
    }

    /**
     * numX and numY are the column and row division counts, passed on unchanged.
     */
    public Rectangle(XContext sceneViewPort, float x, float y, float z, float width, float height, int numX, int numY, ByteColor color) {
        this(sceneViewPort, x, y, z, width, height, numX, numY, 0f, 0f, 1f, 1f, color);
    }

    /**
     * Mesh origin (0,0); offU/offV is the starting UV and u/v the total UV span.
     */
    public Rectangle(XContext sceneViewPort, float x, float y, float z, float width, float height, int divisionsX, int divisionsY, float offU, float offV, float u, float v, ByteColor color) {
        this(sceneViewPort, x, y, z, 0, 0, width, height, divisionsX, divisionsY, offU, offV, u, v, color);
    }

    /**
     * Builds a grid of (divisionsX + 1) * (divisionsY + 1) vertices starting at (originX, originY).
     * Corner indices: {@link #LOWER_LEFT}, {@link #LOWER_RIGHT}, {@link #UPPER_LEFT}, {@link #UPPER_RIGHT}.
     */
    public Rectangle(XContext sceneViewPort, float x, float y, float z, float originX, float originY, float width, float height, int divisionsX, int divisionsY, float offU, float offV, float u, float v, ByteColor color) {
        // Reserves (divisionsX+1)*(divisionsY+1) vertices and two triangles per cell. For 2 by 1
        // divisions that is 6 vertices and 4 triangles. Both division counts must be at least 1:
        // with 0, the float divisions below give infinite spacing and no cells are built.
        super(sceneViewPort, true, (divisionsX + 1) * (divisionsY + 1), (divisionsX * 2 * divisionsY));
        this.mZ = z;

        this.divisionsX = divisionsX;
        this.divisionsY = divisionsY;

        // Per-column and per-row spacing in position and in UV. For example, width 100 with
        // divisionsX 4 gives offu 25, and u 1 gives stepu 0.25.
        float offu = width / divisionsX;
        float offv = height / divisionsY;

        float stepu = u / divisionsX;
        float stepv = v / divisionsY;


        this.width = width;
        this.height = height;

        // uv coordinates increase left to right and top to bottom (0,0 top left)
        // this will create texture coordinate like "photoshop" where (0,0) is upper left
        float aveScale = (width + height) / 2;
        // Vertex index equals row*(divisionsX+1)+col, with row 0 at originY. The v value counts
        // down from the bottom row: with divisionsY 2, v 1 and offV 0, rows 0, 1 and 2 get v 1,
        // 0.5 and 0.
        for (int row = 0; row <= divisionsY; ++row) {
            for (int col = 0; col <= divisionsX; ++col) {
                float x1 = (col * offu + originX);
                float y1 = (row * offv + originY);
                float u1 = (offU + stepu * col);
                float v1 = (offV + (divisionsY - row) * stepv);
                getMesh().addVertex(x1, y1, this.mZ,
                        u1, v1,
                        0, 0,
                        aveScale,
                        color.red, color.green, color.blue, color.alpha);
            }
        }

        // Each cell is visited through its upper-right vertex. With dx 3, row 1 and col 1, index
        // is 4 and prevRow is 1, so the quad is 0, 1, 4, 3: lower-left, lower-right, upper-right,
        // upper-left.
        int dx = divisionsX + 1;
        for (int row = 1; row <= divisionsY; row++) {
            for (int col = 1; col <= divisionsX; col++) {
                int index = (row * dx) + col;
                int prevRow = index - dx;

                Utils.addQuad(this, prevRow - 1, prevRow, index, index - 1);
            }
        }

        // Moves the node rather than the vertices, so x and y become the node position while the
        // grid keeps its origin offset.
        translate(new Vector3(x, y));
        touchDelegate(new NodeTouchDelegate(this));
        setTouchable(true);
        getMesh().setRenderType(PrimitiveType.TRIANGLES);
        // Bounds cover originX..originX+width and originY..originY+height at mZ; resize later
        // casts them back to this type. Vertices are uploaded only after all of them and all quads
        // have been added.
        getMesh().setBounds(new BoundsZPlaneRectangle(this, originX, originY, mZ, width, height));
        getMesh().updateVertices();
    }

    @Override
    public void finalize() {
        // Releases native resources only if the node is still available, so an already destroyed
        // node is not destroyed twice.
        if (isAvailable())
            destroy();
    }

    public int getDivY() {
        return divisionsY;
    }

    public int getDivX() {
        return divisionsX;
    }

    /**
     * Number of floats in one row of vertex positions, at 3 floats per vertex. divisionsX 4 gives
     * 15.
     */
    public int getPositionArrayStride() {
        return (divisionsX + 1) * 3;
    }


    public void updateUVs(float[] uvs) {
        updateUVs(uvs, 0);
    }

    /**
     * @param uvs    uvs[offset], uvs[offset + 1] = start u, start v;
     *               uvs[offset + 2], uvs[offset + 3] = u step per column, v step per row
     * @param offset index of the first value in uvs
     */
    public void updateUVs(float[] uvs, int offset) {
        // Needs four values starting at offset. A null or too-short array leaves the UVs as they
        // are and only re-uploads the vertices.
        if (uvs != null && uvs.length >= offset + 4) {
            updateUVs(uvs[offset], uvs[offset + 1], uvs[offset + 2], uvs[offset + 3]);
        } else {
            getMesh().updateVertices();
        }
        setTargetDrawDirty();
    }


    /**
     * The parameters are the start u, the start v, the u step per column and the v step per row,
     * not sizes in position space. As in the constructor, row 0 gets the largest v, startY +
     * divisionsY*height.
     */
    public void updateUVs(float startX, float startY, float width, float height) {
        Mesh mesh = getMesh();
        int i = 0;
        for (int row = 0; row <= divisionsY; row++) {
            for (int col = 0; col <= divisionsX; col++) {
                float u = (startX + col * width);
                float v = (startY + (divisionsY - row) * height);
                // i walks the vertices in the same row-major order used at construction, so each
                // UV pair lands on the vertex it belongs to.
                mesh.uvs().put(i++, u, v);
            }
        }
        getMesh().updateVertices();
        setTargetDrawDirty();
    }

    /**
     * Returns start u, start v, total u span and total v span, read from vertex 0, vertex
     * divisionsX and the first top-row vertex. updateUVs takes per-division steps, so the two
     * match only when both division counts are 1. With default construction the result is {0, 0,
     * 1, 1}. A null store gets a new four-element array.
     */
    public float[] getUvs(float[] uvs, int offset) {
        if (uvs == null) {
            uvs = new float[4];
            offset = 0;
        } else if (offset < 0 || uvs.length < offset + 4) {
            throw new IllegalArgumentException("store.length < beginIndex + 4");
        }

        Vector2 uvStart = getMesh().uvs().get(0);
        Vector2 uvEnd = getMesh().uvs().get(divisionsX);
        Vector2 uvLl = getMesh().uvs().get(divisionsY * (divisionsX + 1));

        uvs[offset] = uvLl.x;
        uvs[offset + 1] = uvLl.y;
        uvs[offset + 2] = uvEnd.x - uvStart.x;
        uvs[offset + 3] = uvStart.y - uvLl.y;
        return uvs;
    }

    public void setPosition(float x, float y) {
        // Translates by the difference from the current local position, so z stays put.
        // getPosition throws if the node is not available.
        Vector3 p = getPosition();
        translate(new Vector3(x - p.x, y - p.y, 0));
    }

    public void setPosition(Vector3 pos) {
        setPosition(pos, 0);
    }

    public void setPosition(Vector3 pos, int op) {
        // The op value goes straight to the native call. A missing mesh or a zero native mesh id
        // raises Error rather than an exception. The Java-side local matrix is flagged stale
        // because the native side has just changed the position.
        if (getMesh() != null && getMesh().mNativeId != 0) {
            setTargetDrawDirty();
            nativeSetPosition(mNativeId, pos.x, pos.y, pos.z, op);
            isJavaLocalMatrixDirty = true;
        } else {
            throw new Error("The Rectangle " + getName() + " does not have a mesh. setPosition failed");
        }
    }


    public native void nativeSetPosition(int nodeHandle, float x, float y, float z, int op);


    public void setPositionByPoint(Vector3 pos, int index) {

        // Each corner is read from the mesh, mapped through the local matrix, and the node is
        // translated by the gap so that point lands on pos. LOWER_LEFT aligns the node position
        // itself rather than vertex 0. Unknown indices do nothing.
        switch (index) {
            case LOWER_LEFT:
                translate(pos.minus(getPosition()));
                break;

            case LOWER_RIGHT:
                Vector3 a = getMesh().points().get(divisionsX);
                a.appendTo(getLocalMatrix());
                translate(pos.minus(a));
                break;

            case UPPER_LEFT:
                Vector3 b = getMesh().points().get((divisionsX + 1) * divisionsY);
                b.appendTo(getLocalMatrix());
                translate(pos.minus(b));
                break;

            case UPPER_RIGHT:
                Vector3 c = getMesh().points().get((divisionsX + 1) * divisionsY + divisionsX);
                c.appendTo(getLocalMatrix());
                translate(pos.minus(c));
                break;

            case CENTER:
                translate(pos.minus(getCenter()));
                break;
        }

    }

    public void setPositionByPoint(Vector3 pos, Vector3 localPos) {
        // transform is applied to a copy, so the caller's localPos is left unchanged.
        Vector3 gp = localPos.copy();
        transform(gp);
        Vector3 p = pos.minus(gp);
        translate(p);
    }

    public Vector3 getLocalPoint(int index) {
        // Returns untransformed mesh points. With 2 by 1 divisions, LOWER_RIGHT is vertex 2,
        // UPPER_LEFT vertex 3 and UPPER_RIGHT vertex 5.
        switch (index) {
            case LOWER_LEFT:
                return getMesh().points().get(0);

            case LOWER_RIGHT:
                return getMesh().points().get(divisionsX);

            case UPPER_LEFT:

                return getMesh().points().get((divisionsX + 1) * divisionsY);

            case UPPER_RIGHT:

                return getMesh().points().get((divisionsX + 1) * divisionsY + divisionsX);

            default:
                return null;
        }
    }

    public Vector3 getPosition(int op) {
        if (!isAvailable()) {
            throw new IllegalStateException("The Rectangle(" + getName() + ") is not avaliable(" + getStates() + "). Can\'t get position");
        } else {
            // The native call fills the shared scratch array, which is read back at once into a
            // new vector.
            nativeGetPosition(mNativeId, F, op);
            return new Vector3(F[0], F[1], F[2]);
        }
    }

    /**
     * @param index mesh vertex index
     * @param op    -1 untransformed, 0 local matrix, 1 global matrix
     */
    public Vector3 getPoint(int index, int op) {
        if (!isAvailable()) {
            throw new IllegalStateException("The Rectangle(" + getName() + ") is not avaliable(" + getStates() + "). Can\'t get position");
        } else {
            // index is a raw vertex index, not a corner constant. renderString passes LOWER_LEFT
            // only because it equals 0, the lower-left vertex.
            Vector3 vec = getMesh().points().get(index);
            switch (op) {
                case -1:
                    break;
                case 0:
                    vec.appendTo(getLocalMatrix());
                    break;
                case 1:
                    vec.appendTo(getGlobalMatrix());
                    break;
                default:
                    throw new IllegalArgumentException("transformSpace must be one of RenderNode.LOCAL, RenderNode.GLOBAL or RenderNode.RELATIVE_TO_PARENT.");
            }
            return vec;
        }
    }

    public native void nativeGetPosition(int nodeHandle, float[] position, int op);

    public Vector3 getPosition() {
        return getPosition(0);
    }


    public Vector3 getCenter() {
        return getCenter(0);
    }

    public Vector3 getCenter(int op) {
        // The center comes from the mesh bounds. op 1 maps it to global space, 0 to local space
        // and -1 leaves it in mesh space, each through the shared scratch array.
        Vector3 a = getMesh().getBounds().getCenter();
        switch (op) {
            case 1:
                F[0] = a.x;
                F[1] = a.y;
                F[2] = a.z;
                nativeTransformGlobal(mNativeId, F);
                a.set(F[0], F[1], F[2]);
                break;
            case 0:
                F[0] = a.x;
                F[1] = a.y;
                F[2] = a.z;
                nativeTransform(mNativeId, F);
                a.set(F[0], F[1], F[2]);
                break;
            case -1:
                break;
            default:
                throw new IllegalArgumentException("transformSpace must be one of RenderNode.LOCAL, RenderNode.GLOBAL or RenderNode.RELATIVE_TO_PARENT.");
        }
        return a;
    }

    public void resize(float width, float height) {
        // Rebuilds positions starting at (0,0) in node space, whatever origin was given at
        // construction, and resets the bounds to the same rectangle. UVs are not touched.
        float stepU = width / divisionsX;
        float stepV = height / divisionsY;

        this.width = width;
        this.height = height;

        Mesh mesh = getMesh();
        int index = 0;
        for (int row = 0; row <= divisionsY; row++) {

            for (int col = 0; col <= divisionsX; col++) {
                float x = (col * stepU);
                float y = (row * stepV);
                mesh.updateVertex(index++, x, y, mZ);
            }
        }

        // Subclasses see the new width and height here, before the bounds and the vertex upload
        // are updated.
        onSizeChanged(this.width, this.height);
        ((BoundsZPlaneRectangle) mesh.getBounds()).setRect(0, 0, mZ, width, height);
        mesh.updateVertices();
        setTargetDrawDirty();
    }

    /**
     * Empty hook for subclasses, called from resize.
     */
    protected void onSizeChanged(float width, float height) {

    }

    public float getWidth(int op) {
        float result = 0;
        // The bottom edge vector from vertex 0 to vertex divisionsX is transformed without
        // translation, so the result includes scale and rotation. A width of 100 scaled by 2 along
        // x reports 200. op -1 returns the stored width.
        if (getMesh() != null && getMesh().mNativeId != 0) {
            switch (op) {
                case 1:
                    Vector3 gw0 = getMesh().points().get(0);
                    Vector3 gw1 = getMesh().points().get(divisionsX);
                    Vector3 gw = gw1.subtract(gw0);

                    F[0] = gw.x;
                    F[1] = gw.y;
                    F[2] = gw.z;

                    nativeTransformGlobalNoTranslate(mNativeId, F);

                    gw.set(F[0], F[1], F[2]);
                    result = gw.length();
                    break;
                case 0:
                    Vector3 w0 = getMesh().points().get(0);
                    Vector3 w1 = getMesh().points().get(divisionsX);
                    Vector3 w = w1.subtract(w0);

                    F[0] = w.x;
                    F[1] = w.y;
                    F[2] = w.z;

                    nativeTransformNoTranslate(mNativeId, F);

                    w.set(F[0], F[1], F[2]);
                    result = w.length();
                    break;
                case -1:
                    result = getWidthLocal();
                    break;
                default:
                    throw new IllegalArgumentException("transformSpace must be one of RenderNode.LOCAL, RenderNode.GLOBAL or RenderNode.RELATIVE_TO_PARENT.");
            }

        } else {
            throw new Error("The Rectangle " + getName() + " does not have a mesh. state is " + getStates() + " getWidth failed");
        }

        return result;
    }

    /**
     * op: -1 untransformed height, 0 local transform, 1 global transform
     */
    public float getHeight(int op) {
        // Same as getWidth but along the left edge, to the first top-row vertex at
        // (divisionsX+1)*divisionsY. Unlike getWidth, it does not check for the native mesh first.
        float result = 0;

        switch (op) {
            case 1:
                Vector3 gw0 = getMesh().points().get(0);
                Vector3 gw1 = getMesh().points().get((divisionsX + 1) * divisionsY);
                Vector3 gw = gw1.subtract(gw0);

                F[0] = gw.x;
                F[1] = gw.y;
                F[2] = gw.z;

                nativeTransformGlobalNoTranslate(mNativeId, F);

                gw.set(F[0], F[1], F[2]);
                result = gw.length();
                break;
            case 0:
                Vector3 w0 = getMesh().points().get(0);
                Vector3 w1 = getMesh().points().get((divisionsX + 1) * divisionsY);
                Vector3 w = w1.subtract(w0);

                F[0] = w.x;
                F[1] = w.y;
                F[2] = w.z;

                nativeTransformNoTranslate(mNativeId, F);

                w.set(F[0], F[1], F[2]);
                result = w.length();
                break;
            case -1:
                result = getHeightLocal();
                break;
            default:
                throw new IllegalArgumentException("transformSpace must be one of RenderNode.LOCAL, RenderNode.GLOBAL or RenderNode.RELATIVE_TO_PARENT.");

        }

        return result;
    }

    /**
     * The value stored by the constructor or resize, ignoring any transform.
     */
    public float getWidthLocal() {
        return width;
    }

    public float getHeightLocal() {
        return height;
    }


    @Override
    public StringBuffer renderString(boolean isRecursive) {
        // Builds a debug line. getPoint, getWidth(1) and getHeight(1) throw if the node is
        // unavailable or has no native mesh.
        StringBuffer sb = new StringBuffer();

        sb.append(" (");
        sb.append(getPoint(LOWER_LEFT, 1));
        sb.append(")");

        if (DebugFlags.showCenter) {
            sb.append(" cen (");
            sb.append(getCenter(1));
            sb.append(")");
        }

        sb.append(" w:");
        sb.append(getWidth(1));
        sb.append(" h:");
        sb.append(getHeight(1));

        sb.append(" draw:");
        sb.append(getDrawAble());

        sb.append(" visi:");
        sb.append(isVisible());

        sb.append(" mat:");
        sb.append(getMaterial().getMaterials().size());

        sb.append(" rQ: ");
        sb.append(getBucket());

        sb.append(" Qlayer: ");
        sb.append(getQueueLayer());

        sb.append(" DrawType: ");
        sb.append(getDrawType());

        sb.append(" nId:");
        sb.append(mNativeId);

        // add texture info
        if (getScene() != null) {
            if (DebugFlags.showTexture) {
                sb.append(" Texture: ");

                if (getMaterial() != null && getMaterial().getMaterials().size() > 0) {
                    // Assumes the first material has a texture at slot 0.
                    final TextureHandle texState = getMaterial().getMaterial(0).getTexture(0);
                    sb.append(texState.texture.getName());

                    sb.append(" s(");
                    sb.append(texState.texture.getWidth());
                    sb.append(" ");
                    sb.append(texState.texture.getHeight());
                    sb.append(")");

                    sb.append(" uvs:");
                    float[] uvs = getUvs(null, 0);
                    sb.append(uvs[0]);
                    sb.append(" ");
                    sb.append(uvs[1]);
                    sb.append(" ");
                    // Multiplying the UV spans by the texture size reports them in pixels.
                    sb.append(uvs[2] * texState.texture.getWidth());
                    sb.append(" ");
                    sb.append(uvs[3] * texState.texture.getHeight());
                    sb.append(" ");
                }
            }

        }

        if (DebugFlags.showRotation) {
            float[] euler = new float[3];
            getRotate(euler);
            // radians to degrees
            sb.append(", ROTATION: [" + euler[0] * 57.295776F + " , " + euler[1] * 57.295776F + " , " + euler[2] * 57.295776F + "]");
        }
        // Appends the parent's description only when a recursive dump is requested.
        if (isRecursive)
            sb.append(super.renderString(isRecursive));
        return sb;
    }

    /**
     * rotate node from center
     *
     * @param x
     * @param y
     * @param z
     */
    public void setRotateFormCenter(float x, float y, float z) {
        // The pivot is the bounds center in untransformed mesh space.
        setRotate(x, y, z, getMesh().getBounds().getCenter());
    }

    public void setScaleFormCenter(float x, float y, float z) {
        // Scales about the same mesh-space bounds center used for rotation.
        setScale(x, y, z, getMesh().getBounds().getCenter());
    }


}
