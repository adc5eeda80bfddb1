package com.melterio.util;

/**
 * z depths of stacked layers: layer n lies n steps of the base depth in front of layer 0.
 */
public class DepthGenerator {
    private final float base;

    public DepthGenerator(float base) {
        this.base = base;
    }

    public float getDepth(int layer) {
        return layer * base;
    }
}
