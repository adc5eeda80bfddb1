/*
 * A node that keeps an ordered list of child XViews and copies every add and remove into the
 * native tree through mNativeId. Scene, queue layer, bounds checking and draw-layer cache clearing
 * are passed down to the children recursively. It can also own a render target: createDrawLayer
 * gets one from the scene pipeline, activeDrawLayer and deactiveDrawLayer show or hide it, and
 * destroyDrawLayer releases it. Each of these sets the draw type, clears the cached target across
 * the subtree so descendants find their layer again, and dirties the queues involved.
 */
package com.melterio.view;

import android.util.AndroidRuntimeException;

import com.melterio.app.XContext;
import com.melterio.mesh.Mesh;
import com.melterio.render.MaterialList;
import com.melterio.scene.ChildHost;
import com.melterio.scene.Scene;

import java.util.ArrayList;

public class XViewGroup extends XView implements ChildHost {

    /**
     * Raw list of the XView children, where list order is child index order.
     */
    protected ArrayList childList = new ArrayList();

    /**
     * Group with an empty mesh and no uv, normal or color buffers.
     */
    public XViewGroup(XContext xc) {
        super(xc, 0, 0, false, false, false);
    }

    public XViewGroup(XContext xc, int numPoints, int numFaces) {
        super(xc, numPoints, numFaces, true, true, true);
    }

    public XViewGroup(XContext xc, int numPoints, int numFaces, Boolean hasUvs, Boolean hasNormals, Boolean hasColors) {
        super(xc, numPoints, numFaces, hasUvs, hasNormals, hasColors);
    }

    public XViewGroup(XContext xc, Mesh mesh, MaterialList material) {
        super(xc, mesh, material);
    }

    public XViewGroup(XContext xc, boolean tigleWithoutUpdateFlag, int numPoints, int numFaces) {
        super(xc, tigleWithoutUpdateFlag, numPoints, numFaces, true, true, true);
    }

    /**
     * Children are destroyed from the last index down, so the loop stays valid if a child's
     * destroy removes it from childList. The layer is released before the inherited teardown runs.
     */
    @Override
    public void destroy() {

        for (int i = childList.size() - 1; i >= 0; i--) {
            ((XView) childList.get(i)).destroy();
        }
        destroyDrawLayer();
        super.destroy();
    }

    /**
     * Requires an available group and a child with no parent. The child receives this group's
     * scene and queue layer before attachToParent, so the queue dirtying done there already sees
     * the right scene. The native link is made last.
     */
    public void addChild(XView xview) {
        if (isAvailable() == false) {
            throw new IllegalStateException("The View is not avaliable. Can't add child.");
        }
        if (xview.getParent() == null) {
        } else {
            throw new IllegalStateException("The specified child already has a parent. You must call removeChild() on the child's parent first.");
        }
        childList.add(xview);

        xview.setScene(getScene());
        xview.setQueueLayer(getQueueLayer());
        xview.attachToParent(this);

        setTargetQueueDirty();

        nativeAddChild(mNativeId, xview.mNativeId);
    }

    /**
     * Uses the same checks and order as addChild, except that the child's queue layer is not taken
     * from this group. An index outside 0..size makes ArrayList throw IndexOutOfBoundsException.
     */
    public void addChildAt(XView xview, int index) {
        if (isAvailable() == false) {
            throw new IllegalStateException("The View is not avaliable. Can't add child.");
        }
        if (xview.getParent() == null) {
        } else {
            throw new IllegalStateException("The specified child already has a parent. You must call removeChild() on the child's parent first.");
        }
        childList.add(index, xview);

        xview.setScene(getScene());

        xview.attachToParent(this);

        setTargetQueueDirty();

        nativeAddChild(mNativeId, xview.mNativeId);
    }

    /**
     * The native remove and the queue dirtying run even when the child was not in the list. The
     * return value tells whether it was.
     */
    public boolean removeChild(XView xview) {
        boolean removed = childList.remove(xview);
        if (removed) {
            xview.attachToParent(null);
            xview.setScene(null);
        }

        nativeRemoveChild(mNativeId, xview.mNativeId);

        setTargetQueueDirty();
        return removed;
    }

    /**
     * Performs the same steps as removeChild for a node passed as a RenderNode.
     */
    @Override
    public boolean onChildDestroy(RenderNode sceneView) {
        boolean removed = childList.remove(sceneView);
        if (removed) {
            sceneView.attachToParent(null);
            sceneView.setScene(null);
        }

        nativeRemoveChild(mNativeId, sceneView.mNativeId);

        setTargetQueueDirty();
        return removed;
    }

    /**
     * ArrayList.remove throws for an index outside 0..size-1, so a missing index never reaches the
     * native call.
     */
    public XView removeChildAt(int index) {
        XView removed = (XView) childList.remove(index);
        if (removed != null) {
            removed.attachToParent(null);
            removed.setScene(null);
        }
        nativeRemoveChild(mNativeId, removed.mNativeId);
        setTargetQueueDirty();
        return removed;
    }

    /**
     * Removes from the end so that earlier indices do not shift during the loop.
     */
    public void clearAllChildren() {
        for (int i = childList.size() - 1; i >= 0; i--) {
            removeChildAt(i);
        }
    }

    @Override
    public XView getChildAt(int index) {
        return (XView) childList.get(index);
    }

    /**
     * Returns the first child whose name equals the argument, or null if none matches.
     */
    public XView getChildByName(String name) {
        for (int i = 0; i < childList.size(); i++) {
            if (((XView) childList.get(i)).getName().equals(name)) {
                return (XView) childList.get(i);
            }
        }
        return null;
    }

    /**
     * When includeChildren is set, the layer is applied through the whole subtree.
     */
    @Override
    public void setQueueLayer(int layer, boolean includeChildren) {

        setQueueLayer(layer);

        if (includeChildren == true) {
            for (int i = 0; i < childList.size(); i++) {
                if (childList.get(i) != null) {
                    ((XView) childList.get(i)).setQueueLayer(layer, includeChildren);
                }
            }
        }
    }

    public int getChildIndexOf(XView xview) {
        return childList.indexOf(xview);
    }

    /**
     * This override and setDrawAbleNoRecursion both call the inherited setDrawAble directly.
     */
    @Override
    public void setDrawAble(boolean draw) {
        super.setDrawAble(draw);
    }

    public void setDrawAbleNoRecursion(boolean draw) {
        super.setDrawAble(draw);
    }

    /**
     * The flag is applied to this node and then to every child, which recurse for groups.
     */
    @Override
    public void setOutOfBoundsCheck(boolean bOutOfBoundsCheck) {
        super.setOutOfBoundsCheck(bOutOfBoundsCheck);
        for (int i = 0; i < childList.size(); i++) {
            ((XView) childList.get(i)).setOutOfBoundsCheck(bOutOfBoundsCheck);
        }
    }

    /**
     * Returning early on an unchanged scene ends the recursion for subtrees that already have it.
     */
    @Override
    public void setScene(Scene scene) {

        if (getScene() != scene) {
            super.setScene(scene);
            for (int i = 0; i < childList.size(); i++) {
                ((XView) childList.get(i)).setScene(scene);
            }
        }
    }

    public ArrayList children() {
        return childList;
    }

    /**
     * Children are cloned recursively and added to the copy. The copy's mesh is cloned while its
     * MaterialList is shared, and addChild requires the new group to be available.
     */
    @Override
    public XViewGroup clone() {
        Mesh mesh = this.mesh.clone();
        XViewGroup o = new XViewGroup(mXContext, mesh, material);
        for (int i = 0; i < numChildren(); i++) {
            o.addChild(getChildAt(i).clone());
        }
        return o;
    }

    /**
     * Gives the same copy as clone, but with no children.
     */
    public XViewGroup cloneWithOutChild() {
        Mesh mesh = this.mesh.clone();
        XViewGroup o = new XViewGroup(mXContext, mesh, material);
        return o;
    }

    public void onAnimationFrameFinished() {

    }

    @Override
    public int numChildren() {
        return (childList == null) ? 0 : childList.size();
    }

    /**
     * Descendants cache the layers of their ancestors, so when this group's layer changes the
     * whole subtree must drop its cached target.
     */
    @Override
    public void clearCacheDrawLayer(boolean bIncludeChildren) {
        super.clearCacheDrawLayer(bIncludeChildren);
        if (bIncludeChildren == true) {
            for (int i = 0; i < numChildren(); i++) {
                getChildAt(i).clearCacheDrawLayer(bIncludeChildren);
            }
        }
    }

    public void createDefaultMaterilaForDrawLayer() {
    }

    /**
     * Needs a scene and can be called repeatedly: an existing layer returns true unchanged, and a
     * null result from the pipeline returns false. On success the draw type becomes 1, and
     * descendants drop their cached target so they pick up this layer. Native matrices are marked
     * dirty, and both the enclosing target's queue and the new layer's queue are rebuilt.
     */
    @Override
    public boolean createDrawLayer(int iTexSizeX, int iTexSizeY, boolean bClearEveryFrame, float texScale) {

        if (getScene() == null) {
            throw new AndroidRuntimeException("XViewGroup[" + getName() + "] call createDrawLayer, but XViewGroup's getScene == null ");
        } else {
            if (drawLayer == null) {
                drawLayer = getScene().getPipeline().createTarget(getScene(), this, iTexSizeX, iTexSizeY, bClearEveryFrame, texScale);

                if (drawLayer != null) {
                    setDrawType(1);
                    clearCacheDrawLayer(true);
                    nativeSetMatricesDirty(mNativeId, true);
                    setTargetQueueDirty();
                    drawLayer.markQueueDirty();

                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }
    }

    @Override
    public boolean createDrawLayer(int iTexSizeX, int iTexSizeY, boolean bClearEveryFrame) {
        // texScale defaults to 1.0.
        return createDrawLayer(iTexSizeX, iTexSizeY, bClearEveryFrame, 1.0f);
    }

    /**
     * Reverses createDrawLayer in the same order. It releases through the layer's own scene
     * pipeline rather than through getScene().
     */
    @Override
    public void destroyDrawLayer() {
        if (drawLayer != null) {
            setDrawType(0);
            clearCacheDrawLayer(true);
            nativeSetMatricesDirty(mNativeId, true);
            setTargetQueueDirty();
            drawLayer.getScene().getPipeline().releaseTarget(drawLayer, this);
            drawLayer = null;
        }
    }

    /**
     * Returns false when there is no layer. A hidden layer is shown and gets the same state
     * updates as in createDrawLayer, while a layer that is already visible is left alone.
     */
    @Override
    public boolean activeDrawLayer() {
        if (getScene() == null) {
            throw new AndroidRuntimeException("XViewGroup[" + getName() + "] call createDrawLayer, but XViewGroup's getScene == null ");
        } else {
            if (drawLayer == null) {
                return false;
            } else {
                if (!drawLayer.isVisible()) {
                    drawLayer.show();
                    setDrawType(1);
                    clearCacheDrawLayer(true);
                    nativeSetMatricesDirty(mNativeId, true);
                    setTargetQueueDirty();
                    drawLayer.markQueueDirty();
                }
                return true;
            }
        }
    }

    /**
     * The layer is hidden but kept. Because getTargetDrawLayer skips hidden layers, descendants
     * fall back to the next visible layer above this group.
     */
    @Override
    public void deactiveDrawLayer() {
        if (drawLayer != null) {
            setDrawType(0);
            clearCacheDrawLayer(true);
            nativeSetMatricesDirty(mNativeId, true);
            setTargetQueueDirty();
            drawLayer.hide();
        }

    }
}
