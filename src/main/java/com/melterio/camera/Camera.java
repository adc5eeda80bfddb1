/*
 * Perspective camera that setViewport places above the viewport center, looking straight down −z
 * at the plane z=0 from a distance chosen from the larger half-dimension and the field of view.
 * The same call recomputes the forward/right basis, the view and projection matrices, and a matrix
 * that maps normalized device coordinates to pixels. The view-projection product is recomputed on
 * request into a reused array. Getters return the camera's own arrays, so writing to them changes
 * camera state.
 */
package com.melterio.camera;

import android.opengl.Matrix;

import com.melterio.math.FogProperty;
import com.melterio.math.Vector3;
import com.melterio.util.MathUtil;

public class Camera {
    public float[] eye;
    private float[] center;
    public float[] up;
    public float[] right;
    public float[] forward;
    private float[] viewMatrix;
    private float[] rotationMatrix;
    private float[] projectionMatrix;
    private float[] invertedMatrix;
    private float[] combinedMatrix;
    private float[] screenMatrix;
    private FogProperty scratch;
    private float fovRadians;

    public Camera() {
        this.eye = new float[3];
        this.center = new float[]{0.0F, 0.0F, 0.0F};
        this.up = new float[]{0.0F, 1.0F, 0.0F};
        this.right = new float[]{1.0F, 0.0F, 0.0F};
        this.forward = new float[]{0.0F, 0.0F, -1.0F};
        this.scratch = new FogProperty(null);
        // Default field of view is π/2 radians (90°).
        this.fovRadians = 1.5707964F;
        this.eye[0] = 0.0F;
        this.eye[1] = 0.0F;
        this.eye[2] = 5.0F;
        this.viewMatrix = new float[16];
        this.rotationMatrix = new float[16];
        this.projectionMatrix = new float[16];
        this.invertedMatrix = new float[16];
        this.combinedMatrix = new float[16];
        this.screenMatrix = new float[16];
        Matrix.setIdentityM(this.screenMatrix, 0);
    }

    /**
     * Example: at 1080×1920 with the default 90° and tan(45°) taken as 1, the half-sizes are 540
     * and 960, so the eye sits at (540, 960, 960) looking at (540, 960, 0).
     */
    public void setViewport(float viewportWidth, float viewportHeight) {
        float halfWidth = viewportWidth / 2.0F;
        float halfHeight = viewportHeight / 2.0F;
        float dominant = halfWidth > halfHeight ? halfWidth : halfHeight;
        float distance = dominant / MathUtil.tan(this.fovRadians / 2.0F);
        this.eye[0] = halfWidth;
        this.eye[1] = halfHeight;
        this.eye[2] = distance;
        this.center[0] = halfWidth;
        this.center[1] = halfHeight;
        this.center[2] = 0.0F;
        this.updateBasis();
        this.updateViewMatrix();
        float aspect = viewportWidth / viewportHeight;
        this.updateProjection(aspect);
        // Maps normalized device coordinates to viewport pixels.
        Matrix.setIdentityM(this.screenMatrix, 0);
        // Example: at 1080×1920, NDC (−1,−1) maps to (0,0) and (1,1) maps to (1080,1920).
        Matrix.translateM(this.screenMatrix, 0, halfWidth, halfHeight, 0.0F);
        Matrix.scaleM(this.screenMatrix, 0, halfWidth, halfHeight, 1.0F);
    }

    /**
     * forward points from the eye to the center and right is forward × up, both normalized; up
     * itself is not re-orthogonalized.
     */
    private void updateBasis() {
        Vector3 eyeVec = new Vector3(this.eye[0], this.eye[1], this.eye[2]);
        Vector3 centerVec = new Vector3(this.center[0], this.center[1], this.center[2]);
        Vector3 forward = centerVec.minus(eyeVec).normalize();
        Vector3 right = forward.cross(new Vector3(this.up[0], this.up[1], this.up[2])).normalize();
        forward.toArray(this.forward);
        right.toArray(this.right);
    }

    public void updateViewMatrix() {
        Matrix.setLookAtM(this.viewMatrix, 0, this.eye[0], this.eye[1], this.eye[2], this.center[0], this.center[1], this.center[2], this.up[0], this.up[1], this.up[2]);
    }

    /**
     * near and far are one tenth and ten times the eye-to-center distance. The frustum's
     * half-height at near is near·tan(fov/2), widened horizontally by the aspect ratio. Example: a
     * distance of 960 at 90° gives near 96, far 9600 and top 96.
     */
    private void updateProjection(float aspect) {
        float dx = this.eye[0] - this.center[0];
        float dy = this.eye[1] - this.center[1];
        float dz = this.eye[2] - this.center[2];
        float distance = (float) Math.sqrt((double) (dx * dx + dy * dy + dz * dz));
        float near = distance / 10.0F;
        float far = distance * 10.0F;
        float top = near * (float) Math.tan((double) (this.fovRadians / 2.0F));
        float bottom = -top;
        float left = bottom * aspect;
        float right = top * aspect;
        Matrix.frustumM(this.projectionMatrix, 0, left, right, bottom, top, near, far);
    }

    /**
     * The new angle is only stored and takes effect at the next setViewport.
     */
    public void setFov(float radians) {
        this.fovRadians = radians;
    }

    public float[] getViewMatrix() {
        return this.viewMatrix;
    }

    public float[] getProjectionMatrix() {
        return this.projectionMatrix;
    }

    /**
     * projection × view, recomputed on each call.
     */
    public float[] getViewProjectionMatrix() {
        Matrix.multiplyMM(this.combinedMatrix, 0, this.projectionMatrix, 0, this.viewMatrix, 0);
        return this.combinedMatrix;
    }

    public float[] getScreenMatrix() {
        return this.screenMatrix;
    }

    public Vector3 getEye() {
        return new Vector3(this.eye[0], this.eye[1], this.eye[2]);
    }
}
