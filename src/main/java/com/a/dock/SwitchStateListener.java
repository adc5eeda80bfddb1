/*
 * Receives tap ends on an enabled switch in place of a self-toggle, with the current, unchanged
 * state.
 */
package com.a.dock;

public interface SwitchStateListener {
	void onSwitchStateChanged(SwitchButton switchButton, boolean checked);
}
