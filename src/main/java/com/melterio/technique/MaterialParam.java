package com.melterio.technique;

/**
 * One parameter of a material definition: uniform type code (see
 * GLES20RenderFunction.setUniform) and default value (null when none is given).
 */
public class MaterialParam {
    private final int type;
    private final Object value;

    public MaterialParam(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}
