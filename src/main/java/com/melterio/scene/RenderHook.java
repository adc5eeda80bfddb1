/*
 * Single drawing callback; SceneRenderTargets calls it from preRender when installed.
 */
package com.melterio.scene;

import com.melterio.render.RenderManager;

public interface RenderHook {

	public void draw(RenderManager renderManager);
}
