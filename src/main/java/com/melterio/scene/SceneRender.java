package com.melterio.scene;

import com.melterio.render.RenderManager;
import com.melterio.render.RenderQueue;
import com.melterio.shader.WorldParamData;
import com.melterio.view.XView;
import com.melterio.view.XViewGroup;

import javax.microedition.khronos.opengles.GL10;

/**
 * Owns the native scene object, its world parameters and the clear colour.
 */
public class SceneRender {

	public int nativeHandle = 0;
	float[] clearColor;
	WorldParamData worldParams;
	private float viewWidth = 0;
	private float viewHeight = 0;

	boolean[] enabledFlags;

	public RenderTarget target;

	public SceneRender(SceneHost sceneHost){
		this.handle(sceneHost);

	}

	/**
	 * World parameters go first, then native destroy and delete; nativeHandle is -1 afterwards.
	 */
	public void release(){
		this.worldParams.release();
		this.worldParams = null;
		this.clearColor = null;
		nativeDestroy(this.nativeHandle);
		nativeDelete(this.nativeHandle);
		this.nativeHandle= -1;
	}

	private void handle(SceneHost sceneHost) {
		worldParams = new WorldParamData();

		// Transparent hosts clear to alpha 0 so content behind the surface shows through; other
		// hosts clear to opaque black.
		if(sceneHost.isTransparent())
			clearColor = new float[]{0,0,0,0};
		else
			clearColor = new float[]{0,0,0,1};

		// World parameters must exist before native init, which takes their native id.
		this.nativeHandle = nativeInit(this.worldParams.nativeHandle);

		enabledFlags = null;
	}

	public float getViewWidth() {
		return viewWidth;
	}
	public float getViewHeight() {
		return viewHeight;
	}

	/**
	 * Render the scene graph into the given target
	 * @param target  The target buffer to render to
	 * @param rm   The render manager
	 * @param rq   The render queue
	 * @param gl10  The rendering context
	 */
	public boolean render(RenderTarget target, RenderManager rm,
						  RenderQueue rq, GL10 gl10) {
		// The whole draw is done natively, using the target's and the queue's native ids.
		nativeRenderRenderQueue(this.nativeHandle, rm.nativeId, target.nativeHandle, rq.nativeId, this.nativeHandle);
		return true;

	}

	public XView getRootView() {
		return null;
	}

	public XViewGroup getOverlayView() {
		return null;
	}

	// Get the world parameters data
	public WorldParamData getWorldParams() {
		return worldParams;
	}

	/**
	 * Set the size of the screen viewport
	 *
	 * @param width  the width of the viewport
	 * @param height the height of the viewport
	 */
	public void setViewSize(float width, float height) {
		// Only stored here; nothing in this class passes the size to native code.
		this.viewWidth = width;
		this.viewHeight = height;
	}
	/*============================native code begin======================================*/


	private native int nativeInit(int nativeId);

	private native void nativeDestroy(int nativeId);

	private native void nativeRenderRenderQueue(int rmNativeHandle,int fnNativeHandle,int targetNativeHandle,int renderQueueNativeHandle,int sceneNativeHandle);

	public native void nativeSetViewDebugColorId(int targetNativeHandle, int tag, int color);
	public native void nativeSetViewDebugMaterial(int targetNativeHandle, int material_id);

	private native void nativeDelete(int nativeHandle);


	/*============================native code end=======================================*/
}
