/*
 * Fog settings with offsets 0, scales 1 and limit 100 by default; unlike the other properties, its
 * constructor does not call markDirty.
 */
package com.melterio.math;

public class FogProperty extends AbstractProperty {
    private float offsetX = 0.0f;
    private float offsetY = 0.0f;

    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private float limit = 100.0f;

    public FogProperty(ChangeListener listener) {
        super(listener);
    }

}
