package com.melterio.shader;

/**
 * The world parameters a scene offers to shaders, in slots. Slots below getVertexParamCount()
 * are per node (RenderNode fills them), the rest are per render target (from
 * getFirstTargetIndex()). getType(slot) is the parameter's id, which RenderNode and RenderTarget
 * switch on; getUniformType(slot) is the GL uniform type code.
 */
public class WorldParamData {
    public static final int WORLD_MATRIX = 0;
    public static final int VIEW_MATRIX = 1;
    public static final int PROJECTION_MATRIX = 2;
    public static final int WORLD_VIEW_PROJECTION_MATRIX = 3;
    public static final int NORMAL_MATRIX = 4;
    public static final int SCREEN_WORLD_VIEW_PROJECTION_MATRIX = 5;
    public static final int CAMERA_POSITION = 20;

    /** id, uniform type, name: per-node parameters first, then per-target ones. */
    private static final int[] IDS = {WORLD_MATRIX, WORLD_VIEW_PROJECTION_MATRIX, NORMAL_MATRIX,
            SCREEN_WORLD_VIEW_PROJECTION_MATRIX, VIEW_MATRIX, PROJECTION_MATRIX, CAMERA_POSITION};
    private static final int[] UNIFORM_TYPES = {10, 10, 9, 10, 10, 10, 2};
    private static final String[] NAMES = {"WorldMatrix", "WorldViewProjectionMatrix", "NormalMatrix",
            "ScreenWorldViewProjectionMatrix", "ViewMatrix", "ProjectionMatrix", "CameraPosition"};
    private static final int VERTEX_PARAM_COUNT = 4;

    public int nativeHandle = 0;

    public WorldParamData() {
        nativeHandle = nativeInit(IDS.length, VERTEX_PARAM_COUNT);
    }

    public void release() {
        nativeDestroy(nativeHandle);
        nativeHandle = -1;
    }

    /** The id of a world parameter named in a material definition, or -1. */
    public static int getId(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return IDS[i];
            }
        }
        return -1;
    }

    public int getCount() {
        return IDS.length;
    }

    public int getType(int slot) {
        return IDS[slot];
    }

    public int getUniformType(int slot) {
        return UNIFORM_TYPES[slot];
    }

    /** Number of elements of the slot's value (all are single values). */
    public int getCount(int slot) {
        return 1;
    }

    /** Position of the slot within its group (per node or per target). */
    public int getIndex(int slot) {
        return slot < VERTEX_PARAM_COUNT ? slot : slot - VERTEX_PARAM_COUNT;
    }

    public int getFirstTargetIndex() {
        return VERTEX_PARAM_COUNT;
    }

    public int getVertexParamCount() {
        return VERTEX_PARAM_COUNT;
    }

    /** The slot of a world parameter id, or -1. */
    public int getSlot(int id) {
        for (int i = 0; i < IDS.length; i++) {
            if (IDS[i] == id) {
                return i;
            }
        }
        return -1;
    }

    /** The GLSL uniform the slot is bound to: "g_" + its name. */
    public String getUniformName(int slot) {
        return "g_" + NAMES[slot];
    }

    private native int nativeInit(int count, int vertexParamCount);

    private native void nativeDestroy(int nativeHandle);
}
