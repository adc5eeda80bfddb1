/*
 * Called by IconButton.setChecked when the checked state changes, with the new value; not called
 * again from inside its own call.
 */
package com.a.dock;

public interface ToggleListener {
	void onToggled(IconButton iconButton, boolean checked);
}
