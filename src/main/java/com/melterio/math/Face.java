package com.melterio.math;

/**
 * One triangle of a mesh: three vertex indices.
 */
public class Face {
    public short a;
    public short b;
    public short c;

    public Face(short a, short b, short c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
