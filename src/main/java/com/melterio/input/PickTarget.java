/*
 * Maps a screen-space x and y coordinate to a RenderNode.
 */
package com.melterio.input;

import com.melterio.view.RenderNode;

public interface PickTarget {
	public RenderNode pick(float screenX, float screenY);
}
