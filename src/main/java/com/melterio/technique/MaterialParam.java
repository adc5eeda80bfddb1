package com.melterio.technique;

/**
 * One parameter of a material definition: name, uniform type code (see
 * GLES20RenderFunction.setUniform) and default value (null when none is given).
 */
public class MaterialParam {
    private final String name;
    private final int type;
    private final Object value;

    public MaterialParam(String name, int type, Object value) {
        this.name = name;
        this.type = type;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}
