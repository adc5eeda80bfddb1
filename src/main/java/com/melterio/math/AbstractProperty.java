/*
 * Base for observable properties: every change sets a dirty flag and notifies the optional
 * listener.
 */
package com.melterio.math;

public abstract class AbstractProperty {
    protected boolean dirty;
    protected ChangeListener listener;

    public AbstractProperty(ChangeListener listener) {
        this.listener = listener;
    }

    public void markDirty() {
        dirty = true;
        // A null listener is allowed; the change is then only recorded in the flag.
        if (listener != null) {
            listener.onChanged();
        }
    }
}
