/*
 * A renderable scene node that holds a mesh, a material list and per-node render flags, and stores
 * visibility in the inherited states value. Any change that affects drawing is sent to the nearest
 * visible ancestor draw layer, which getTargetDrawLayer finds and keeps in cachedTargetLayer until
 * clearCacheDrawLayer resets it. When there is no such layer, the scene pipeline is marked dirty
 * instead. Attaching to a parent dirties the queues of both the old and the new parent and drops
 * the cache. This class refuses to create draw layers, leaving that to XViewGroup, and
 * renderString builds a one-line debug dump.
 */
package com.melterio.view;

import android.util.AndroidRuntimeException;

import com.melterio.app.XContext;
import com.melterio.camera.Camera;
import com.melterio.math.ByteColor;
import com.melterio.math.Color;
import com.melterio.math.Face;
import com.melterio.math.ShadeModel;
import com.melterio.math.Vector2;
import com.melterio.math.Vector3;
import com.melterio.mesh.ColorBuffer;
import com.melterio.mesh.Mesh;
import com.melterio.render.Material;
import com.melterio.render.MaterialList;
import com.melterio.scene.RenderTarget;
import com.melterio.scene.Scene;

import javax.microedition.khronos.opengles.GL10;

public class XView extends RenderNode {

    /**
     * Uniform id that passAlphaToShader writes alpha into on material 0. It starts at 0, and any
     * negative value turns the write off.
     */
    private int alphaMaterialId;
    private float alpha;

    private Camera cameraOverride;
    private String name;

    /**
     * Render target owned by this node. Only XViewGroup assigns it, and descendants draw into it
     * while it is visible.
     */
    protected RenderTarget drawLayer;
    /**
     * Last result of getTargetDrawLayer, reused only while that target stays visible.
     */
    protected RenderTarget cachedTargetLayer;

    private boolean vertexColorsEnabled = true;
    private boolean doubleSidedEnabled = false;
    private boolean texturesEnabled = true;
    private boolean normalsEnabled = true;
    private boolean ignoreFaces = false;
    private boolean colorMaterialEnabled = false;
    private boolean lightingEnabled = true;

    private ByteColor defaultColor = new ByteColor();
    private ShadeModel shadeModel = ShadeModel.SMOOTH;

    private float pointSize = 3;
    private boolean pointSmoothing = true;

    private float lineWidth = 1;
    private boolean lineSmoothing = false;

    protected boolean animationEnabled = false;

    /**
     * Uniform ids used by setDebugColor, where 0 means the id has not been looked up yet.
     */
    private int debugColorRId = 0;
    private int debugColorGId = 0;
    private int debugColorBId = 0;

    public XContext mXContext;

    /**
     * Builds a mesh with uvs, normals and colors all enabled, plus a new material list.
     */
    public XView(XContext xc, int numPoints, int numFaces) {
        mXContext = xc;
        Mesh mesh = new Mesh(numPoints, true, true, true, numFaces);
        setMesh(mesh);
        init(null);
    }

    public XView(XContext xc, int numPoints, int numFaces, Boolean hasUvs, Boolean hasNormals, Boolean hasColors) {
        mXContext = xc;
        Mesh mesh = new Mesh(numPoints, hasUvs, hasNormals, hasColors, numFaces);
        setMesh(mesh);
        init(null);
    }

    public XView(XContext xc, Mesh mesh, MaterialList material) {
        mXContext = xc;
        setMesh(mesh);
        init(material);
    }

    /**
     * The flag chooses setMeshWithOutUpdate over setMesh. Otherwise this matches the six-argument
     * constructor.
     */
    public XView(XContext xc, Boolean tigleWithoutUpdateFlag, int numPoints, int numFaces, Boolean hasUvs, Boolean hasNormals, Boolean hasColors) {
        mXContext = xc;
        if (tigleWithoutUpdateFlag) {
            Mesh mesh = new Mesh(numPoints, hasUvs, hasNormals, hasColors, numFaces);
            setMeshWithOutUpdate(mesh);
        } else {
            Mesh mesh = new Mesh(numPoints, hasUvs, hasNormals, hasColors, numFaces);
            setMesh(mesh);
        }
        init(null);
    }

    /**
     * A null list is replaced by a new MaterialList bound to this node. The node is then made
     * visible through setVisible.
     */
    public void init(MaterialList material) {
        if (material == null) {
            this.material = new MaterialList(this);
        } else {
            this.material = material;
        }
        setVisible(true);
    }

    public MaterialList materials() {
        return material;
    }

    @Override
    public boolean checkRender() {
        return isVisible();
    }


    /**
     * The old parent's queue is dirtied before the link changes and the new parent's after it, so
     * both layers rebuild. Both parents are cast to XView. The cached layer is dropped because the
     * ancestor chain changed. A node that owns a draw layer asks the pipeline to reorder targets
     * once it has a parent again.
     */
    @Override
    void attachToParent(RenderNode node) {
        if (getParent() != null) {
            ((XView) getParent()).setTargetQueueDirty();
        }
        super.attachToParent(node);

        if (getParent() != null) {
            ((XView) getParent()).setTargetQueueDirty();
        }

        clearCacheDrawLayer(true);

        if (drawLayer != null && getParent() != null) {
            getScene().getPipeline().markReorderNeeded();
        }
    }

    // states from 6 upwards count as visible
    public boolean isVisible() {
        return states >= 6;
    }

    /**
     * States 6 and 5 are the visible and hidden values, and nothing happens when the state already
     * matches. A node whose draw type is 1, meaning it owns a layer, also dirties that layer's
     * queue.
     */
    public void setVisible(Boolean visible) {
        if (isVisible() != visible) {
            if (visible) {
                setStates(6);
            } else {
                setStates(5);
            }

            setTargetQueueDirty();

            if (mDrawType == 1) {
                getDrawLayer().markQueueDirty();
            }
        }
    }

    /**
     * Sorts the given layer on the nearest target. With no target, the layer index goes to the
     * scene instead, and with no scene nothing happens.
     */
    public void setSortRenderQueueDirty(int layer) {

        RenderTarget dl = getTargetDrawLayer();

        if (dl != null) {
            dl.sortRenderQueue(layer);
        } else {
            if (getScene() != null) {
                getScene().setPipelineIndex(layer);
            }
        }
    }

    public boolean doubleSidedEnabled() {
        return doubleSidedEnabled;
    }

    public void doubleSidedEnabled(boolean status) {
        doubleSidedEnabled = status;
    }

    public boolean colorMaterialEnabled() {
        return colorMaterialEnabled;
    }

    public boolean lightingEnabled() {
        return lightingEnabled;
    }

    public void lightingEnabled(boolean status) {
        lightingEnabled = status;
    }

    public void colorMaterialEnabled(boolean status) {
        colorMaterialEnabled = status;
    }

    public boolean animationEnabled() {
        return animationEnabled;
    }

    public void animationEnabled(boolean flag) {
        animationEnabled = flag;
    }

    public boolean vertexColorsEnabled() {
        return vertexColorsEnabled;
    }

    public void vertexColorsEnabled(Boolean status) {
        vertexColorsEnabled = status;
    }

    public boolean texturesEnabled() {
        return texturesEnabled;
    }

    public void texturesEnabled(Boolean status) {
        texturesEnabled = status;
    }

    public boolean normalsEnabled() {
        return normalsEnabled;
    }

    public void normalsEnabled(boolean status) {
        normalsEnabled = status;
    }

    public boolean ignoreFaces() {
        return ignoreFaces;
    }

    public void ignoreFaces(boolean value) {
        ignoreFaces = value;
    }

    public ShadeModel shadeModel() {
        return shadeModel;
    }

    public void shadeModel(ShadeModel model) {
        shadeModel = model;
    }

    public ColorBuffer colors() {
        return mesh.colors();
    }

    public boolean hasUvs() {
        return mesh.hasUvs();
    }

    public boolean hasNormals() {
        return mesh.hasNormals();
    }

    public boolean hasVertexColors() {
        return mesh.hasColors();
    }

    /**
     * Empties each buffer that exists and the material list, then detaches the node if its parent
     * is an XViewGroup.
     */
    public void clear() {

        if (getMesh().points() != null) {
            getMesh().points().clear();
        }

        if (getMesh().uvs() != null) {
            getMesh().uvs().clear();
        }

        if (getMesh().normals() != null) {
            getMesh().normals().clear();
        }

        if (getMesh().colors() != null) {
            getMesh().colors().clear();
        }

        if (material != null) {
            material.clear();
        }

        RenderNode parent = getParent();
        if (parent != null && parent instanceof XViewGroup) {
            ((XViewGroup) parent).removeChild(this);
        }
    }

    public ByteColor defaultColor() {
        return defaultColor;
    }

    public void defaultColor(ByteColor color) {
        defaultColor = color;
    }

    public float pointSize() {
        return pointSize;
    }

    public void pointSize(float value) {
        pointSize = value;
    }

    public boolean pointSmoothing() {
        return pointSmoothing;
    }

    public void pointSmoothing(boolean value) {
        pointSmoothing = value;
    }

    public float lineWidth() {
        return lineWidth;
    }

    public void lineWidth(float value) {
        lineWidth = value;
    }

    public boolean lineSmoothing() {
        return lineSmoothing;
    }

    public void lineSmoothing(boolean value) {
        lineSmoothing = value;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * The name is also pushed to the native node under mNativeId.
     */
    public void setName(String n) {
        name = n;
        nativeSetName(mNativeId, name);
    }

    /**
     * Returns false in this class.
     */
    public Boolean customRenderer(GL10 gl) {
        return false;
    }

    /**
     * The copy gets a cloned mesh but shares this node's MaterialList instance. It starts with no
     * parent and no name, and its flags are back at their defaults.
     */
    @Override
    public XView clone() {
        Mesh mesh = this.mesh.clone();
        XView o = new XView(mXContext, mesh, material);
        return o;
    }

    /**
     * Falls back to the scene camera when no override is set. Passing null to camera(Camera)
     * clears the override.
     */
    public Camera camera() {
        return (cameraOverride != null) ? cameraOverride : getScene().getSceneCamera();
    }

    public void camera(Camera camera) {
        cameraOverride = camera;
    }

    /**
     * Works on a copy, so the caller's vector is not changed. The three methods below do the same
     * with the local matrix or an inverse computed on each call.
     */
    public Vector3 localToGlobal(Vector3 v) {
        Vector3 w = v.copy();
        w.appendTo(getGlobalMatrix());
        return w;
    }

    public Vector3 localToParent(Vector3 v) {
        Vector3 w = v.copy();
        w.appendTo(getLocalMatrix());
        return w;
    }

    public Vector3 parentToLocal(Vector3 v) {
        Vector3 w = v.copy();
        w.appendTo(getLocalMatrix().inverse());
        return w;
    }

    public Vector3 globalToLocal(Vector3 v) {
        Vector3 w = v.copy();
        w.appendTo(getGlobalMatrix().inverse());
        return w;
    }

    public XContext getContext() {
        return mXContext;
    }

    /**
     * Only materialIndex is stored, and passAlphaToShader later uses it as the alpha uniform id.
     */
    public void setAlphaMaterialId(int parent, int materialIndex) {
        alphaMaterialId = materialIndex;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        passAlphaToShader();
    }

    /**
     * The uniform ids are looked up on material 0 on first use and then cached. A lookup that
     * returns 0 is repeated on every call.
     */
    public void setDebugColor(float r, float g, float b) {
        Material m = getMaterial().getMaterial(0);
        if (debugColorRId == 0) {
            debugColorRId = m.getUniformID("debug_color_r");
        }
        if (debugColorGId == 0) {
            debugColorGId = m.getUniformID("debug_color_g");
        }
        if (debugColorBId == 0) {
            debugColorBId = m.getUniformID("debug_color_b");
        }

        m.setFloatValue(debugColorRId, r);
        m.setFloatValue(debugColorGId, g);
        m.setFloatValue(debugColorBId, b);
    }

    public float getAlpha() {
        return alpha;
    }

    /**
     * Writes only to material 0. The redraw is requested even when that material is null, but the
     * whole step is skipped for a negative id.
     */
    public void passAlphaToShader() {
        if (alphaMaterialId >= 0) {
            Material m = getMaterial().getMaterial(0);
            if (m != null) {
                m.setFloatValue(alphaMaterialId, alpha);
            }
            setTargetDrawDirty();
        }
    }

    // nearest active draw layer among the ancestors, cached until clearCacheDrawLayer()
    public RenderTarget getTargetDrawLayer() {

        // Example: child C sits under parent P, which sits under group G with visible layer L, and
        // P has no layer. C's cache misses and P.drawLayer is null, so C asks P. P finds
        // G.drawLayer visible, so P and C both cache L. If L is hidden later, the visibility check
        // makes both look again.
        if (cachedTargetLayer != null && cachedTargetLayer.isVisible()) {
            return cachedTargetLayer;
        } else {

            XView parent = (XView) getParent();

            if (parent != null) {
                if (parent.drawLayer != null && parent.drawLayer.isVisible()) {
                    cachedTargetLayer = parent.drawLayer;
                } else {
                    cachedTargetLayer = parent.getTargetDrawLayer();
                }

                return cachedTargetLayer;
            } else {
                // Reached only at the root. A miss lower in the tree carries this null upward and
                // caches it, and a null cache is resolved again on the next call.
                return null;
            }
        }
    }

    public RenderTarget getDrawLayer() {
        return drawLayer;
    }

    @Override
    public void setTargetDrawDirty() {

        // Does nothing when no ancestor layer is visible.
        RenderTarget dl = getTargetDrawLayer();

        if (dl != null) {
            dl.requestRedraw();
        }
    }

    /**
     * Without a target layer, every pipeline queue is marked dirty rather than the queue of one
     * layer.
     */
    public void setTargetQueueDirty() {

        RenderTarget dl = getTargetDrawLayer();

        if (dl != null) {
            dl.markQueueDirty();
        } else {
            Scene scene = getScene();
            if (scene != null) {
                scene.getPipeline().markQueuesDirty();
            }
        }
    }

    public int getDrawType() {
        return mDrawType;
    }

    /**
     * This class ignores the flag and clears only its own cache; XViewGroup extends the clearing
     * to descendants.
     */
    public void clearCacheDrawLayer(boolean bIncludeChildren) {

        cachedTargetLayer = null;
    }

    /**
     * Every draw-layer operation throws in this class, and only XViewGroup implements them.
     */
    public boolean createDrawLayer(int iTexSizeX, int iTexSizeY, boolean bClearEveryFrame, float texScale) {
        throw new AndroidRuntimeException("XView[" + getName() + "] can't createDrawLayer, XViewGroup can createDrawLayer only !");
    }

    public boolean createDrawLayer(int iTexSizeX, int iTexSizeY, boolean bClearEveryFrame) {
        throw new AndroidRuntimeException("XView[" + getName() + "] can't createDrawLayer, XViewGroup can createDrawLayer only !");
    }

    public void destroyDrawLayer() {
        throw new AndroidRuntimeException("XView[" + getName() + "] can't destroyDrawLayer, XViewGroup can createDrawLayer only !");
    }

    public boolean activeDrawLayer() {
        throw new AndroidRuntimeException("XView[" + getName() + "] can't activeDrawLayer, XViewGroup can createDrawLayer only !");
    }

    public void deactiveDrawLayer() {
        throw new AndroidRuntimeException("XView[" + getName() + "] can't deactiveDrawLayer, XViewGroup can createDrawLayer only !");
    }

    /**
     * Lists each point transformed by the global matrix, together with the uv and RGBA color at
     * the same index. Then, if a face buffer exists, it lists the three indices of each face.
     */
    private void appendGeometry(StringBuffer out) {

        out.append(" -------- ");

        for (int i = 0; i < mesh.points().getCount(); i++) {
            Vector3 p = mesh.points().get(i);
            p.appendTo(getGlobalMatrix());
            out.append(" point[");
            out.append(i);
            out.append("](");
            out.append(p);
            out.append(")");
            out.append(" uv:");
            Vector2 uv = mesh.uvs().get(i);
            out.append("(");
            out.append(uv.x);
            out.append(",");
            out.append(uv.y);
            out.append(")");
            Color c = mesh.colors().get(i);
            out.append("(");
            out.append(c.red);
            out.append(",");
            out.append(c.green);
            out.append(",");
            out.append(c.blue);
            out.append(",");
            out.append(c.alpha);
            out.append(")");
        }
        if (mesh.faces() != null) {
            for (int i = 0; i < mesh.faces().getCount(); i++) {
                Face p = mesh.faces().get(i);
                out.append(" face[");
                out.append(i);
                out.append("](");
                out.append(p.a);
                out.append(",");
                out.append(p.b);
                out.append(",");
                out.append(p.c);
                out.append(")");

            }
        }
    }

    /**
     * Reports where the local point (100,0,0) lands in global space, plus drawability, visibility,
     * bucket, queue layer and native id. Passing full appends the geometry dump.
     */
    public StringBuffer renderString(boolean full) {

        StringBuffer out = new StringBuffer(" XView ");
        out.append(" org (");
        Vector3 o = new Vector3(100, 0, 0);
        o.appendTo(getGlobalMatrix());
        out.append(o);
        out.append(")");
        out.append(" dra:");
        out.append(getDrawAble());
        out.append(" see:");
        out.append(isVisible());
        out.append(" rQ: ");
        out.append(getBucket());
        out.append(" Qlayer: ");
        out.append(getQueueLayer());
        out.append(" nId:");
        out.append(mNativeId);

        if (full) {
            appendGeometry(out);
        }
        return out;
    }

}
