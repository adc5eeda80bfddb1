package com.melterio.collision;

import android.opengl.Matrix;

import com.melterio.camera.Camera;
import com.melterio.math.Vector3;
import com.melterio.scene.Scene;

/**
 * Builds picking rays from screen positions.
 */
public class HitTester {

	/**
	 * The world-space ray through screen position x, y (y measured from the bottom of the
	 * scene's view), from the near plane of the camera towards its far plane.
	 */
	public static Ray createRay(Scene scene, Camera camera, float x, float y) {
		float[] viewProjection = new float[16];
		float[] inverse = new float[16];
		Matrix.multiplyMM(viewProjection, 0, camera.getProjectionMatrix(), 0, camera.getViewMatrix(), 0);
		Matrix.invertM(inverse, 0, viewProjection, 0);
		float nx = 2.0f * x / scene.getViewWidth() - 1.0f;
		float ny = 2.0f * y / scene.getViewHeight() - 1.0f;
		Vector3 near = unproject(inverse, nx, ny, -1.0f);
		Vector3 far = unproject(inverse, nx, ny, 1.0f);
		return new Ray(near, far.minus(near).normalize());
	}

	private static Vector3 unproject(float[] inverse, float nx, float ny, float nz) {
		float[] out = new float[4];
		Matrix.multiplyMV(out, 0, inverse, 0, new float[] { nx, ny, nz, 1.0f }, 0);
		return new Vector3(out[0] / out[3], out[1] / out[3], out[2] / out[3]);
	}
}
