/*
 * Picks against a scene at screen coordinates, returning a HitResult.
 */
package com.melterio.input.pick;

import com.melterio.collision.HitResult;
import com.melterio.scene.Scene;

public interface PickProvider {
	public HitResult pick(Scene scene, float x, float y);
}
