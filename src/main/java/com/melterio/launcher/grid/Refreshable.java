/*
 * Callbacks ItemStore dispatches: onEnd from notifyShown, onHide from notifyHidden.
 */
package com.melterio.launcher.grid;

public interface Refreshable {

    public abstract void onEnd();

    public abstract void onHide();
}
