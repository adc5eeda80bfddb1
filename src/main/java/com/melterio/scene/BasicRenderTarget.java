/*
 * Concrete target built through the scene-only constructor, so its type is 0.
 */
package com.melterio.scene;

public class BasicRenderTarget extends RenderTarget {
	public BasicRenderTarget(Scene scene) {
		super(scene);
	}
}
