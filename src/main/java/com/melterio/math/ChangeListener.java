/*
 * Callback fired by AbstractProperty.markDirty each time a property changes.
 */
package com.melterio.math;

public interface ChangeListener {
	public void onChanged();
}
