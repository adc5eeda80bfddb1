/*
 * Scene owner; its transparency picks a clear alpha of 0 or 1, and it can be released.
 */
package com.melterio.scene;

public interface SceneHost {
	public boolean isTransparent();
	public void release();
}
