package com.melterio.shader;

/**
 * A named input of a shader program.
 */
public class ShaderBinding {
    public String name;
}
