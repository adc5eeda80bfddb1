package com.melterio.shader;

public enum ShaderType {
    PT_Vertex,
    PT_Fragment
}
