package com.melterio.scene;

import com.melterio.view.XView;

/**
 * Anything holding an ordered list of child views (the scene, view groups).
 */
public interface ChildHost {
	int numChildren();

	XView getChildAt(int index);
}
