package com.melterio.scene;

/**
 * Called once per frame by Scene.renderFrame, before animations are stepped and the scene drawn.
 */
public interface FrameCallback {
	void onFrame();
}
