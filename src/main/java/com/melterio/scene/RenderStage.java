/*
 * Pair of callbacks that a listener target calls while rendering its scene.
 */
package com.melterio.scene;

import com.melterio.render.RenderManager;

public interface RenderStage {

	public void preRender(RenderManager rm);
	public void postRender(RenderManager rm);
}
