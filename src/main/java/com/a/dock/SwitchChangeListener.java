/*
 * Callback that setChecked invokes after the switch state actually changes, with the new state.
 */
package com.a.dock;

public interface SwitchChangeListener {
	void onSwitchChanged(SwitchButton switchButton, boolean checked);
}
