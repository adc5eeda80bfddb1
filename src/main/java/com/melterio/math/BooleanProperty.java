/*
 * Boolean property whose every assignment, including the one in the constructor, marks it dirty.
 */
package com.melterio.math;

public class BooleanProperty extends AbstractProperty {
    private boolean enabled;

    public BooleanProperty(boolean enabled, ChangeListener listener) {
        super(listener);
        setEnabled(enabled);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Notifies even when the value is unchanged.
        markDirty();
    }

}
