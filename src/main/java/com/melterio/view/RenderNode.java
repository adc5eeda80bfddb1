/*
 * Wraps one node of a native scene graph: each instance gets a native node id when it is built,
 * and most transform, visibility, mesh and layer calls are forwarded to native methods keyed by
 * that id. Java keeps cached copies of the local, global and inverse matrices, refreshed from
 * native on demand through dirty flags that the mutators set. An integer lifecycle state gates
 * what may be called, since setDrawAble and destroy both require a state above zero. During
 * rendering, updateWorldUniformDataValues pulls the global matrix, builds the MVP matrix from the
 * render target's camera, and fills per-node uniform slots sized by the scene's world parameter
 * list.
 */
package com.melterio.view;

import android.opengl.Matrix;
import android.util.AndroidRuntimeException;

import com.melterio.input.pick.NodeTouchDelegate;
import com.melterio.math.Vector3;
import com.melterio.mesh.IndexBuffer;
import com.melterio.mesh.Mesh;
import com.melterio.mesh.UvBuffer;
import com.melterio.mesh.VertexBuffer;
import com.melterio.render.MaterialList;
import com.melterio.render.RenderManager;
import com.melterio.scene.RenderTarget;
import com.melterio.scene.Scene;
import com.melterio.scene.SceneRender;
import com.melterio.shader.WorldParamData;
import com.melterio.util.Matrix4;
import effect.manager.EffectManager;

import java.util.ArrayList;

public class RenderNode {
    public final static int TYPE_Normal = 0;
    public final static int TYPE_DrawLayer = 1;
    /**
     * Of the state constants, ATTACHED, INITED, UNVISIBLE and VISIBLE are above zero and so count
     * as available in isAvailable; CREATED, DEVIDE and DESTROYED do not.
     */
    public final static byte STATES_ATTACHED = 0x02;
    public final static int STATES_DEVIDE = 0;
    public static final int STATES_INITED = 1;
    public static final int STATES_VISIBLE = 6;
    public static final int STATES_UNVISIBLE = 5;
    public static final int STATES_CREATED = 0;
    public static final int STATES_DESTROYED = -1;
    protected MaterialList material;
    /**
     * GLOBAL, LOCAL and RELATIVE_TO_PARENT select the coordinate space of a vector in translate
     * and scale; any other value is handled like RELATIVE_TO_PARENT.
     */
    public final static int GLOBAL = 1;
    public final static int LOCAL = -1;
    public final static int RELATIVE_TO_PARENT = 0;
    /**
     * Zero means no native node yet, so setStates does nothing; destroy sets it to -1, after which
     * setStates only prints a warning.
     */
    public int mNativeId = 0;
    Vector3 rotatePoint;
    Vector3 scalePoint;
    public float[] mMVPMatrix;
    /**
     * One slot per world parameter of the current scene, holding references to this node's
     * reusable arrays rather than copies.
     */
    public Object[] mLocalUniformDataValue;
    public float[] mNormalMatrix;
    public boolean mNativeBufferCheck;
    /**
     * Starts at DESTROYED, because the constructor's first setStates call runs while mNativeId is
     * still 0 and is ignored.
     */
    protected int states = STATES_DESTROYED;
    float[] matrixBuffer;
    float[] modelViewBuffer;
    float[] inverseMvpBuffer;
    float[] transposedInverseBuffer;
    private NodeTouchDelegate touchDelegate;
    private boolean enable = true;
    private boolean drawAble = true;
    private boolean touchable = false;
    private int bucket = 1;
    private int queueLayer = 0;
    private RenderNode parent;
    private Scene scene;
    private Matrix4 localMatrix;
    private Matrix4 localInverseMatrix;
    private Matrix4 globalMatrix;
    private Matrix4 globalInverseMatrix;
    /**
     * Set by every native transform mutator so that the next getLocalMatrix call pulls fresh
     * values from native.
     */
    public boolean isJavaLocalMatrixDirty = true;
    private float scalePointX;
    private float scalePointY;
    private float scalePointZ;
    public int mDrawType = TYPE_Normal;
    protected Mesh mesh;
    protected float[] positionBuffer;
    private Matrix4[] matrixPairsOne;
    private Matrix4[] matrixPairsTwo;
    private Matrix4[] matrixPairsThree;
    private Matrix4[] matrixPairsFour;
    private Matrix4[] matrixPairsFive;

    private boolean localInverseDirty;
    private boolean childrenDirty;
    private boolean worldMatrixDirty;

    /**
     * If nativeInit returns 0, setStates stays a no-op, the state stays -1, and the setDrawAble
     * call at the end of innerInit throws.
     */
    public RenderNode() {
        setStates(STATES_CREATED);
        innerInit();
    }


    @Override
    public void finalize() {
        // Checking first avoids the IllegalStateException that destroy throws on a node that is
        // already destroyed.
        if (isAvailable()) {
            destroy();
        }
    }

    /**
     * The order matters: initMatrices must create globalMatrix and localMatrix before onEnd hands
     * their value arrays to nativeInit, and setDrawAble needs the INITED state set just before it.
     */
    public void innerInit() {
        mMVPMatrix = new float[16];
        mNormalMatrix = new float[9];
        matrixBuffer = new float[16];
        modelViewBuffer = new float[16];
        inverseMvpBuffer = new float[16];
        transposedInverseBuffer = new float[16];
        positionBuffer = new float[3];
        // Allocates uniform slots only if a scene is already present.
        onBegin();
        initMatrices();
        onEnd();
        setStates( STATES_INITED);
        setDrawAble(true);
    }

    public int getStates() {
        return states;
    }

    /**
     * The new state is stored and sent to native only when a real native id exists; with id 0 the
     * call is dropped silently, and with id -1 it logs a stack trace without changing anything.
     */
    public void setStates(int states) {
        if(mNativeId == -1){
            new AndroidRuntimeException("\n\t\t!!!!XWARINING!!!!: XView["+this.getName()+"] set State:"+states +" . but the current state ["+this.states +"] . and nativeid is -1").printStackTrace();
        }else if(mNativeId == 0){
            return;
        }else {
            this.states = states;
            nativeSetState(mNativeId,this.states);
        }
    }

    public void destroy() {
        // A second destroy throws, because the state is already -1.
        if (!isAvailable()) {
            throw new IllegalStateException("The RenderNode("+getName()+") is not avaliable("+getStates()+"). Maybe destroyed. Can't destroy again.");
        }
        // These calls run while the state is still valid, since setDrawAble throws once the state
        // is DESTROYED.
        setTouchable(false);
        setDrawAble(false);
        if (getParent() != null) {
            getParent().onChildDestroy(this);
        }
        if (mesh != null) {
            mesh.destroy();
        }
        if (material != null) {
            material.reset();
        }
        mLocalUniformDataValue = null;

        mMVPMatrix = null;
        mMVPMatrix = null;
        mNormalMatrix = null;
        matrixBuffer = null;
        modelViewBuffer = null;
        inverseMvpBuffer = null;
        transposedInverseBuffer = null;


        matrixPairsOne = null;
        matrixPairsTwo = null;
        matrixPairsThree = null;
        matrixPairsFour = null;
        matrixPairsFive = null;


        localMatrix = null;
        localInverseMatrix = null;
        globalMatrix = null;
        globalInverseMatrix = null;


        mesh = null;
        material = null;
        // The state must be set while mNativeId still holds the live id, or setStates would no
        // longer forward it to native.
        setStates(STATES_DESTROYED);
        nativeDestroy(mNativeId);
        nativeDelete(mNativeId);
        // From here on, setStates only logs a warning for this node.
        mNativeId = -1;
    }

    /**
     * Hook called by a child that is being destroyed; the default accepts it and does nothing.
     */
    public boolean onChildDestroy(RenderNode node) {
        // 默认不关心是否被从使用节点中删除
        return true;
    }

    public boolean isAvailable() {
        // For example, INITED (1) and VISIBLE (6) pass, while CREATED (0) and DESTROYED (-1) fail.
        return this.states > 0;
    }

    private void onBegin() {
        if (getScene() != null) {
            allocateUniformData();
        }
    }

    private void onEnd() {
        // The returned id becomes this node's handle for every later native call; the parent link
        // is sent only if a parent is already set.
        mNativeId = nativeInit(this,globalMatrix.values,localMatrix.values);
        if(getParent() != null){
            nativeSetParent(mNativeId,getParent().mNativeId);
        }
        nativeSetDirty(mNativeId,true);
    }

    /**
     * Each matrix pair is a two-element array of fresh Matrix4 objects; all three dirty flags
     * start true so the first reads recompute.
     */
    private void initMatrices() {
        matrixPairsOne = new Matrix4[2];
        matrixPairsOne[0] = new Matrix4();
        matrixPairsOne[1] = new Matrix4();
        matrixPairsTwo = new Matrix4[2];
        matrixPairsTwo[0] = new Matrix4();
        matrixPairsTwo[1] = new Matrix4();
        matrixPairsThree = new Matrix4[2];
        matrixPairsThree[0] = new Matrix4();
        matrixPairsThree[1] = new Matrix4();
        matrixPairsFour = new Matrix4[2];
        matrixPairsFour[0] = new Matrix4();
        matrixPairsFour[1] = new Matrix4();
        matrixPairsFive = new Matrix4[2];
        matrixPairsFive[0] = new Matrix4();
        matrixPairsFive[1] = new Matrix4();
        localMatrix = new Matrix4();
        localInverseMatrix = new Matrix4();

        globalMatrix = new Matrix4();
        globalInverseMatrix = new Matrix4();
        localInverseDirty = true;
        childrenDirty = true;
        worldMatrixDirty = true;
    }

    /**
     * Resizes the slot array to the scene's world parameter count, dropping any previous values;
     * with no scene the existing array is kept.
     */
    protected void allocateUniformData() {
        SceneRender scene = getScene();
        if (scene != null) {
            this.mLocalUniformDataValue = new Object[scene.getWorldParams().getCount()];
        }
    }


    public String getName() {
        return null;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean getEnable() {
        return this.enable;
    }

    public void setBucket(int bucket) {
        this.bucket = bucket;
        // No availability check is made here, unlike setDrawAble.
        nativeSetBucket(mNativeId,bucket);
    }

    protected void onLayerChanged(int layer) {

    }
    /**
     * Stores and forwards the layer; onLayerChanged is not called.
     */
    public void setQueueLayer(int layer) {
        this.queueLayer = layer;
        nativeSetQueueLayer(mNativeId,queueLayer);
    }
    /**
     * The forced flag is not read.
     */
    public void setQueueLayer(int layer , boolean forced) {
        setQueueLayer( layer);
    }
    public int getBucket() {
        return this.bucket;
    }

    public int getQueueLayer() {
        return this.queueLayer;
    }

    public void setDrawAble(boolean able) {
        if (!isAvailable()) {
            throw new IllegalStateException("The RenderNode(" + getName()+") is not avaliable(" + getStates() + "). Can't setDrawAble");
        }
        // Native is called only when the value actually changes.
        if (this.drawAble != able) {
            this.drawAble = able;
            nativeSetDrawAble(mNativeId,drawAble);
        }
    }

    public boolean getDrawAble() {
        return this.drawAble;
    }

    public void setOutOfBoundsCheck(boolean check){
        nativeSetOutOfBoundsCheck(mNativeId,check);
    }
    /**
     * The delegate is created on the first enable and kept when touch is turned off later.
     */
    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
        if (this.touchable) {
            if (touchDelegate == null) {
                touchDelegate = new NodeTouchDelegate(this);
            }
        }
    }

    public boolean getTouchable() {
        return this.touchable;
    }

    public NodeTouchDelegate touchDelegate() {
        return this.touchDelegate;
    }

    public void touchDelegate(NodeTouchDelegate touchDelegate) {
        this.touchDelegate = touchDelegate;
    }

    /**
     * 将相对于this的坐标转换成相对于parent的坐标。带位移转换。
     */
    public  static Vector3 getVecToParentSpaceFromLocal(RenderNode node,Vector3 vec) {
        // Works on a copy, so the caller's vector is left unchanged.
        Vector3 temp = vec.copy();
        float[] tempArray = {temp.x, temp.y, temp.z};
        node.nativeTransform(node.mNativeId,tempArray);
        temp.set(tempArray[0], tempArray[1], tempArray[2]);
        return temp;
    }

    /**
     * 将全局坐标转换成相对于this的parent的坐标。带位移转换。
     */
    public  static Vector3 getVecToParentSpaceFromGlobal(RenderNode node,Vector3 vec) {
        Vector3 temp;
        // A root node has no parent space to convert into, so the global vector is returned
        // unchanged as a copy.
        if (node.getParent() == null) {
            temp = vec.copy();
        } else {
            temp = vec.copy();
            float[] tempArray = {temp.x, temp.y, temp.z};
            node.getParent().nativeConvertGlobalToLocalPosition(node.getParent().mNativeId,tempArray);
            temp.set(tempArray[0], tempArray[1], tempArray[2]);
        }
        return temp;
    }

    /**
     * 将全局坐标转换成相对于this的坐标。带位移转换。
     */
    public  static Vector3 getVecToLocalSpaceFromGlobal(RenderNode node,Vector3 vec) {
        Vector3 temp;
        // Both branches convert through this node's own global-to-local transform, so the parent
        // does not affect the result.
        if (node.getParent() == null) {
            temp = vec.copy();
            float[] tempArray = {temp.x, temp.y, temp.z};
            node.nativeConvertGlobalToLocalPosition(node.mNativeId,tempArray);
            temp.set(tempArray[0], tempArray[1], tempArray[2]);
        } else {
            temp = vec.copy();
            float[] tempArray = {temp.x, temp.y, temp.z};
            node.nativeConvertGlobalToLocalPosition(node.mNativeId,tempArray);
            temp.set(tempArray[0], tempArray[1], tempArray[2]);
        }
        return temp;
    }


    public void translate(Vector3 vec, int relativeType) {
        // The caller's vec is changed in place by the LOCAL branch, and may be changed by the
        // GLOBAL branch, before it is applied.
        switch (relativeType) {
            case LOCAL:
                positionBuffer[0] = vec.x;
                positionBuffer[1] = vec.y;
                positionBuffer[2] = vec.z;
                // Only rotation and scale are applied, so a local offset becomes a parent-space
                // offset with no position shift added.
                nativeTransformNoTranslate(mNativeId,positionBuffer);
                vec.set(positionBuffer[0], positionBuffer[1], positionBuffer[2]);
                break;
            case RELATIVE_TO_PARENT:
                break;
            case GLOBAL:
                if (getParent() != null) {
                    // Moves the global offset into the parent's space through the parent's global
                    // inverse, pulled fresh from native.
                    vec.appendInverseTo(getParent().getGlobalInverseMatrix());
                }
                break;
        }
        translate(vec);
    }
    public void translateGlobal(Vector3 vec) {
        // Passes type 1, the value of GLOBAL; unlike translate, it does not call
        // setTargetDrawDirty.
        nativeTranslateWithType(mNativeId,1,vec.x,vec.y,vec.z);
        isJavaLocalMatrixDirty = true;
    }
    public void translate(Vector3 vec) {
        nativeTranslate(mNativeId,vec.x, vec.y, vec.z);
        isJavaLocalMatrixDirty = true;
        setTargetDrawDirty();
    }

    public void rotateX(Vector3 vec, float degree) {
        nativeRotateX(mNativeId,vec.x, vec.y, vec.z, degree);
        isJavaLocalMatrixDirty = true;
        setTargetDrawDirty();
    }

    public void rotateY(Vector3 vec, float degree) {
        nativeRotateY(mNativeId,vec.x, vec.y, vec.z, degree);
        isJavaLocalMatrixDirty = true;
        setTargetDrawDirty();
    }

    public void rotateZ(Vector3 vec, float degree) {
        nativeRotateZ(mNativeId,vec.x, vec.y, vec.z, degree);
        isJavaLocalMatrixDirty = true;
        setTargetDrawDirty();
    }

    public void setRotate(float x, float y, float z) {
        nativeSetRotate(mNativeId,x, y, z);
        isJavaLocalMatrixDirty = true;
        setTargetDrawDirty();
    }

    public void setRotate(float x, float y, float z, Vector3 rotatePoint) {
        nativeSetRotateAroundPoint(mNativeId,x, y, z, rotatePoint.x, rotatePoint.y, rotatePoint.z);
        isJavaLocalMatrixDirty = true;
        setTargetDrawDirty();
    }

    /**
     * A null argument keeps the previous point; the stored copy is kept only on the Java side,
     * because the rotate and scale calls take their centers as arguments.
     */
    public void setRotatePoint(Vector3 rotatePoint) {
        if (rotatePoint != null) {
            this.rotatePoint = rotatePoint.copy();
        }
    }

    public Vector3 getRotatePoint() {
        return this.rotatePoint;
    }

    public void setScalePoint(Vector3 scalePoint) {
        if (scalePoint != null) {
            this.scalePoint = scalePoint.copy();
        }
    }

    public Vector3 getScalePoint() {
        return this.scalePoint;
    }

    public float[] getRotate(float[] rotateArray) {
        // A caller-supplied array of at least three floats is reused, which avoids an allocation
        // per call.
        if(rotateArray == null){
            rotateArray = new float[3];
        }
        nativeGetRotate(mNativeId,rotateArray);
        return rotateArray;
    }

    public void setOrientation(float x, float y, float z, float w) {
        nativeSetOrientation(mNativeId,x, y, z, w);
        isJavaLocalMatrixDirty  = true;
        setTargetDrawDirty();
    }

    public float[] getOrientation(float[] quaternionArray) {
        if(quaternionArray == null){
            // Filled in x, y, z, w order, as setOrientation takes it.
            quaternionArray = new float[4];
        }
        nativeGetOrientation(mNativeId,quaternionArray);
        return quaternionArray;
    }

    /**
     * @param relative     缩放中心点
     * @param relativeType 缩放中心点所在的坐标空间：LOCAL、RELATIVE_TO_PARENT 或 GLOBAL
     */
    public void scale(float x, float y, float z, Vector3 relative, int relativeType) {
        switch (relativeType) {
            case LOCAL:
                // LOCAL uses the full transform including translation, because the center is a
                // point, not a direction.
                relative = getVecToParentSpaceFromLocal(this,relative);
                break;
            case RELATIVE_TO_PARENT:
                break;
            case GLOBAL:
                relative = getVecToParentSpaceFromGlobal(this,relative);
                break;
        }
        scale(x, y, z, relative);
    }

    /**
     * @param scale    缩放中心点
     */
    public void scale(float x, float y, float z, Vector3 scale) {
        // The center goes in the first three arguments and the factors in the last three, the
        // reverse of nativeSetScaleFromPoint.
        nativeScale(mNativeId,scale.x, scale.y, scale.z , x ,  y , z );
        isJavaLocalMatrixDirty = true;
        setTargetDrawDirty();
    }
    public void setSeparateScale(float x, float  y, float  z) {
        nativeSetScale(mNativeId,x,y,z);
        isJavaLocalMatrixDirty = true;
        setTargetDrawDirty();
    }
    /**
     * @param scale    缩放中心点
     */
    public void setScale(float x, float y, float z, Vector3 scale) {
        // Here the factors come first and the center last, the opposite of the order used in
        // scale.
        nativeSetScaleFromPoint(mNativeId,x, y, z , scale.x, scale.y, scale.z);
        isJavaLocalMatrixDirty = true;
        setTargetDrawDirty();
    }
    /**
     * Changes only the scale center, so the cached local matrix is not marked stale.
     */
    public void setSeparateScalePoint(float x, float  y, float  z) {
        scalePointX = x;
        scalePointY = y;
        scalePointZ = z;
        nativeSetSeparateScalePoint(mNativeId,scalePointX,scalePointY,scalePointZ);
        setTargetDrawDirty();
    }
    /**
     * @return scale
     */
    public float[] getSeparateScale() {
        return getSeparateScale(null);
    }
    public  float[] getSeparateScale(float[] scale){
        if(scale == null){
            scale = new float[3];
        }
        nativeGetScale(mNativeId,scale);
        return scale;
    }

    /**
     * All three transform methods share positionBuffer as scratch and write their result back into
     * vec.
     */
    public void transform(Vector3 vec) {
        positionBuffer[0] = vec.x;
        positionBuffer[1] = vec.y;
        positionBuffer[2] = vec.z;
        nativeTransform(mNativeId,positionBuffer);
        vec.set(positionBuffer[0], positionBuffer[1], positionBuffer[2]);
    }

    public void transformNoTranslate(Vector3 vec) {
        positionBuffer[0] = vec.x;
        positionBuffer[1] = vec.y;
        positionBuffer[2] = vec.z;
        nativeTransformNoTranslate(mNativeId,positionBuffer);
        vec.set(positionBuffer[0], positionBuffer[1], positionBuffer[2]);
    }

    public void transformToGlobal(Vector3 vec) {
        positionBuffer[0] = vec.x;
        positionBuffer[1] = vec.y;
        positionBuffer[2] = vec.z;
        nativeTransformGlobal(mNativeId,positionBuffer);
        vec.set(positionBuffer[0], positionBuffer[1], positionBuffer[2]);
    }

    /**
     * Only the Java copy is changed; if isJavaLocalMatrixDirty is still true, the next
     * getLocalMatrix call overwrites it with the native values.
     */
    public void setLocalMatrix(Matrix4 localMatrixPender) {
        applyLocalMatrix(localMatrixPender);
    }

    private void applyLocalMatrix(Matrix4 localMatrix4) {
        this.localMatrix.set(localMatrix4);
        setMatricesDirty(true);
    }

    /**
     * The inverse is computed lazily and cached until setMatricesDirty or a refresh of the local
     * matrix from native marks it stale.
     */
    public Matrix4 getLocalInverseMatrix() {
        // This call runs first so that a native refresh can mark the inverse stale before the flag
        // is checked.
        getLocalMatrix();
        if (localInverseDirty) {
            this.localMatrix.invertTo(this.localInverseMatrix);
            localInverseDirty = false;
        }
        return localInverseMatrix;
    }

    private void setLocalInverseDirty(boolean localInverseDirty) {
        this.localInverseDirty = localInverseDirty;
    }


    /**
     * The argument is not read; all three flags are always set to true.
     */
    public void setMatricesDirty(boolean dirty) {
        setChildrenDirty(true);
        setWorldMatrixDirty(true);
        setLocalInverseDirty(true);
    }

    public Matrix4 getLocalMatrix() {
        if(isJavaLocalMatrixDirty){
            nativeUpdateJavaLocalMatrixToValue(mNativeId,localMatrix.values);
            isJavaLocalMatrixDirty = false;
            // A new local matrix makes any cached inverse stale.
            localInverseDirty = true;
        }
        return localMatrix;
    }

    public Matrix4 getGlobalMatrix() {
        // Not cached: every call asks native, and the returned object is the node's own instance,
        // shared with the uniform slots.
        nativeUpdateGlobalMatrixsToValue(mNativeId,globalMatrix.values);

        return globalMatrix;
    }

    public Matrix4 getGlobalInverseMatrix() {
        nativeUpdateGlobalToLocalMatrixsToValue(mNativeId,globalInverseMatrix.values);
        return globalInverseMatrix;
    }

    public void checkError() {
        if (this.getMaterial() != null) {
            this.getMaterial().checkErrors(this);
        }
    }
// 以下是一些内部逻辑需要的方法

    private void setWorldMatrixDirty(boolean dirty) {
        this.worldMatrixDirty = dirty;
    }

    /**
     * Propagation happens only on a false-to-true change. It recurses through XViewGroup children
     * via setMatricesDirty. While childrenDirty is already true, further calls do nothing.
     */
    private void setChildrenDirty(boolean dirty) {
        if (this.childrenDirty != dirty) {
            if (dirty == true) {
                if (this instanceof XViewGroup) {
                    ArrayList<XView> children = ((XViewGroup) this).children();
                    for (int i = 0; i < children.size(); ++i) {
                        children.get(i).setMatricesDirty(dirty);
                    }
                }
            }
            this.childrenDirty = dirty;
        }
    }

    /**
     * Copies the upper-left 3x3 of a column-major 4x4: entry (row r, column c) sits at 4c+r in the
     * source and 3c+r in the target, so source indices 0, 1, 2, 4, 5, 6, 8, 9 and 10 fill slots 0
     * to 8.
     */
    private void updateNormalMatrix() {
        mNormalMatrix[0] = transposedInverseBuffer[0];
        mNormalMatrix[1] = transposedInverseBuffer[1];
        mNormalMatrix[2] = transposedInverseBuffer[2];
        mNormalMatrix[3] = transposedInverseBuffer[4];
        mNormalMatrix[4] = transposedInverseBuffer[5];
        mNormalMatrix[5] = transposedInverseBuffer[6];
        mNormalMatrix[6] = transposedInverseBuffer[8];
        mNormalMatrix[7] = transposedInverseBuffer[9];
        mNormalMatrix[8] = transposedInverseBuffer[10];
    }

    public MaterialList getMaterial() {
        return material;
    }

    public Mesh getMesh() {
        return this.mesh;
    }

    public void setMesh(Mesh mesh) {
        // A null mesh throws NullPointerException when its id is read; the vertex update runs only
        // after native has the mesh.
        this.mesh = mesh;
        nativeSetMesh(mNativeId,mesh.mNativeId);
        this.mesh.updateVertices();
    }
    /**
     * Same as setMesh but skips updateVertices, for a mesh whose data is already current.
     */
    public void setMeshWithOutUpdate(Mesh mesh) {
        this.mesh = mesh;
        nativeSetMesh(mNativeId,mesh.mNativeId);
    }

    /**
     * These accessors delegate to the mesh and throw if none is set.
     */
    public VertexBuffer points() {
        return mesh.points();
    }
   public UvBuffer uvs() {
        return mesh.uvs();
    }
    public IndexBuffer faces() {
        return mesh.faces();
    }
    public  VertexBuffer normals() {
        return mesh.normals();
    }


    public Scene getScene() {
        return this.scene;
    }

    public void setScene(Scene scene) {
        // Only a move to null removes the node from the old scene's effect manager; switching
        // between two scenes does not.
        if (this.scene != scene) {
            if (scene == null && this.scene != null) {
                EffectManager effectManager = this.scene.getEffectManager();
                if (effectManager != null) {
                    effectManager.remove(this);
                }
            }
            this.scene = scene;
            allocateUniformData();
        }
    }

    public RenderNode getParent() {
        return parent;
    }

    void attachToParent(RenderNode parent) {
        // A null parent clears the Java link only; native keeps its last parent.
        this.parent = parent;
        if (this.parent != null) {
            // The child takes the parent's scene before the native link is made.
            setScene(this.parent.getScene());
            nativeSetParent(mNativeId,this.parent.mNativeId);
        }
    }

    public void setDrawType(int mDrawType) {
        this.mDrawType = mDrawType;
        nativeSetDrawType(mNativeId,mDrawType);
    }

    public void setTargetDrawDirty() {

    }

    public boolean checkRender() {
        return true;
    }

    /**
     * The global matrix is pulled from native on every call, and MVP and the uniform slots are
     * rebuilt from it each time, as a move of this node, an ancestor or the camera changes them.
     * A scene change casts render to Scene, which throws ClassCastException for any other
     * SceneRender, and then reallocates the uniform slots.
     */
    public void updateWorldUniformDataValues(RenderTarget rt, SceneRender render, RenderManager renderManager) {

        nativeUpdateGlobalMatrixsToValue(mNativeId,globalMatrix.values);

        // On a scene change, setScene already reallocates the slots, and onBegin allocates them
        // again for the same scene.
        if(getScene() != render){
            setScene((Scene) render);
            onBegin();
        }
        Scene scene = getScene();

        WorldParamData data = render.getWorldParams();

        int paramsNum = data.getCount();
        // In column-major order MVP = viewProjection × global, so a vertex is first placed in the
        // world and then projected.
        Matrix.multiplyMM(mMVPMatrix, 0, rt.getCamera().getViewProjectionMatrix(), 0, globalMatrix.values, 0);
        for (int i = 0; i < paramsNum; ++i) {
            // Each slot i is filled from the parameter type at index i; the per-parameter count is
            // passed but not read by updateUniform.
            updateUniform(data.getType(i), data.getCount(i), i, scene, rt);
        }
    }

    private void updateUniform(int type, int count, int index, Scene scene, RenderTarget rt) {
        // Types not handled below leave the slot's earlier value, or null, in place.
        switch (type)
        {
            case 0:
                // 模型世界矩阵
                mLocalUniformDataValue[index] = this.globalMatrix.values;
                break;

            case 3:
                // MVP矩阵
                mLocalUniformDataValue[index] = mMVPMatrix;
                break;
            case 5:
                // Stores screen matrix × MVP in modelViewBuffer, which is reused on every update.
                Matrix.multiplyMM(modelViewBuffer, 0, rt.getCamera().getScreenMatrix(), 0, mMVPMatrix, 0);
                mLocalUniformDataValue[index] = modelViewBuffer;
                break;
            case 4:
                // 法线矩阵：模型世界矩阵逆矩阵的转置取左上3x3
                Matrix.invertM(inverseMvpBuffer, 0, this.globalMatrix.values, 0);
                Matrix.transposeM(transposedInverseBuffer, 0, inverseMvpBuffer, 0);
                updateNormalMatrix();

                mLocalUniformDataValue[index] = mNormalMatrix;
                break;
            default:
                break;
        }
    }

    public native void nativeTranslate(int nodeId, float x, float y, float z);
    public native void nativeTranslateWithType(int nodeId,int type, float x, float y, float z);
    public native void nativeScale(int nodeId, float x, float y, float z,float sx, float sy, float sz);
    public native void nativeSetScale(int nodeId, float x, float y, float z);
    public native void nativeSetScaleFromPoint(int nodeId, float x, float y, float z,float sx, float sy, float sz);
    public native void nativeSetSeparateScale(int nodeId, float x, float y, float z);
    public native void nativeSetSeparateScalePoint(int nodeId, float x, float y, float z);
    public native void nativeGetScale(int nodeId, float[] result);
    public native void nativeRotateX(int nodeId, float x, float y, float z, float degree);
    public native void nativeRotateY(int nodeId, float x, float y, float z, float degree);
    public native void nativeRotateZ(int nodeId, float x, float y, float z, float degree);
    public native void nativeSetRotate(int nodeId, float x, float y, float z);
    public native void nativeGetRotate(int nodeId, float[] result);
    public native void nativeSetRotateAroundPoint(int nodeId, float x, float y, float z, float originX, float originY, float originZ);
    public native void nativeUpdateJavaLocalMatrixToValue(int nodeId, float[] result);
    public native void nativeUpdateGlobalMatrixsToValue(int nodeId, float[] result);
    public native void nativeUpdateGlobalToLocalMatrixsToValue(int nodeId, float[] result);
    public native void nativeSetPosition(int nodeId, float x, float y, float z);
    public native void nativeGetPosition(int nodeId, float[] position);
    public native void nativeConvertGlobalToLocalPosition(int nodeId, float[] position);
    public native void nativeTransform(int nodeId, float [] position);
    public native void nativeTransformNoTranslate(int nodeId, float [] position);
    public native void nativeTransformGlobal(int nodeId, float [] position);
    public native void nativeTransformGlobalNoTranslate(int nodeId, float [] position);
    public native void nativeSetOrientation(int nodeId, float x, float y, float z, float angle);
    public native void nativeGetOrientation(int nodeId, float[] values);

    public native void nativeSetName(int nodeId, String name);
    /**
     * The returned id becomes mNativeId; setStates treats 0 as no native node and -1 as destroyed.
     */
    public native int nativeInit(RenderNode node, float[] globalMatrix,float[] localMatrix);
    public native void nativeDestroy(int nodeId);
    public native void nativeDelete(int nodeId);

    public native void nativeSetParent(int nodeId,int parentId);
    protected native void nativeAddChild(int nodeId,int childId);
    protected native void nativeRemoveChild(int nodeId,int childId);
    public native void nativeSetQueueLayer(int nodeId,int queueLayer);
    public native void nativeSetBucket(int nodeId,int bucket);
    public native void nativeSetDrawAble(int nodeId,boolean drawAble);

    private native void nativeSetMesh(int nodeId,int meshId);
    public native void nativeSetState(int nodeId,int state);

    public native void nativeSetDrawType(int nodeId,int drawType);

    /**
     * onEnd marks each new node dirty through this call right after it is created.
     */
    public native void nativeSetDirty(int nodeId, boolean dirty);
    public native void nativeSetMatricesDirty(int nodeId, boolean dirty);

    public native void nativeAddMaterial(int nodeId,int materialId);
    public native void nativeRemoveMaterial(int nodeId,int materialId);
    public native void nativeClearMaterial(int nodeId);
    public native void nativeSetOutOfBoundsCheck(int nodeId,boolean outOfBoundsCheck);

}
