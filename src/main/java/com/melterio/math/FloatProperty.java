/*
 * Float property whose every assignment, including the constructor's, marks it dirty.
 */
package com.melterio.math;

public class FloatProperty extends AbstractProperty {
    private float value;

    public FloatProperty(float value, ChangeListener listener) {
        super(listener);
        setValue(value);
    }

    public void setValue(float value){
        this.value = value;
        markDirty();
    }
}
