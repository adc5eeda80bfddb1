/*
 * Callback given the new and the previous PageMode after a change.
 */
package com.a.dock;

public interface ModeChangeListener {
	public void onModeChanged(PageMode newMode, PageMode oldMode);
}
