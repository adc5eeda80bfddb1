/*
 * Java side of a native render target: each instance owns a native handle, a render queue and a
 * camera, and mirrors view size, camera matrices, shader data, type, state and root view into
 * native code. Dirty flags keep work lazy: render rebuilds the queue only when it is stale, and
 * prepare pushes the camera and shader data only when the viewport or data changed. onBeforeDraw
 * and onAfterDraw bracket clearing and scene.render so subclasses can redirect drawing into a
 * framebuffer. init must run before any other native call, and release leaves the handle at -1.
 */
package com.melterio.scene;

import com.melterio.camera.Camera;
import com.melterio.math.ColorProperty;
import com.melterio.math.VertexPoint;
import com.melterio.render.RenderFunction;
import com.melterio.render.RenderManager;
import com.melterio.render.RenderQueue;
import com.melterio.render.Texture;
import com.melterio.view.XView;

import javax.microedition.khronos.opengles.GL10;

public class RenderTarget {
	/**
	 * 0 until init assigns it; release sets it to -1.
	 */
	public int nativeHandle = 0;

	protected Scene scene;
	RenderQueue renderQueue;

	/**
	 * Set by init so the first prepare pushes every shader value; only prepare clears it.
	 */
	private boolean dataDirty;
	private boolean cameraDirty = true;
	private boolean queueDirty = true;
	/**
	 * Raised when the queue, viewport or shader data change or a redraw is requested; this class
	 * never clears it, but a subclass may skip drawing while it is false.
	 */
	public boolean drawDirty = true;
	protected int pixelHeight;
	protected int pixelWidth;

	/**
	 * Last viewport size seen by prepare, starting at 0, so the first real viewport always updates
	 * the camera.
	 */
	protected float viewWidth;
	protected float viewHeight;

	/**
	 * Sized to the world parameter count in init; release sets it back to null.
	 */
	public Object[] dataValues;
	public Camera camera;

	public int type;

	/**
	 * 1 is visible (set by init and show), -1 is hidden and 0 is released.
	 */
	public int state = 0;

	XView rootView;

	/**
	 * Needs the camera from init; it resizes the camera viewport, pushes both matrices to native
	 * code and clears cameraDirty.
	 */
	public void updateCamera(float width, float height) {
		getCamera().setViewport(width, height);
		nativeUpdateCamera(nativeHandle, camera.getProjectionMatrix(), camera.getViewMatrix());
		cameraDirty = false;
	}

	protected void buildRenderQueue() {
		if (queueDirty) {
			// The native rebuild happens only when marked stale, and drawDirty is raised because
			// the new queue has not been drawn yet.
			nativeBuildRenderQueue(nativeHandle);//1.构建渲染队列
			queueDirty = false;
			drawDirty = true;
		}
	}

	protected void prepare(RenderManager renderManager) {
		// Example: a 1080x1920 viewport after 720x1280 last frame differs, so the camera, stored
		// view size and native view rect all update and drawDirty is raised.
		float targetWidth = renderManager.viewportWidth;
		float targetHeight = renderManager.viewportHeight;

		// If the user changes the size of the view port, update the camera and the view ports

		if (targetWidth != viewWidth || targetHeight != viewHeight  || cameraDirty) {
			updateCamera(targetWidth, targetHeight);
			viewWidth = targetWidth;
			viewHeight = targetHeight;

			// The rect always starts at 0,0; width and height are truncated from float.
			nativeSetViewRect(nativeHandle, 0, 0, (int)viewWidth, (int)viewHeight);
			drawDirty = true;
		}

		if (dataDirty) {
			// Update the shader data
			for (int i = scene.worldParams.getFirstTargetIndex(); i < scene.worldParams.getCount(); i++) {
				// Values go to native slot i; entries before getFirstTargetIndex are not set by
				// the target.
				int datatype = scene.worldParams.getType(i);
				setDataValue(datatype, scene.worldParams.getIndex(i), i);
			}
			dataDirty = false;
			drawDirty = true;
		}

	}

	/**
	 * Maps a world-parameter type to a camera value or a value of the first clip plane and writes
	 * it into native slot varIndex; unknown types write nothing.
	 */
	private void setDataValue(int type, int index, int varIndex) {
		switch (type) {
			case 1:
				// view matrix
				nativeSetValue(nativeHandle, varIndex, getCamera().getViewMatrix());
				break;

			case 2:
				// projection matrix
				nativeSetValue(nativeHandle, varIndex, getCamera().getProjectionMatrix());
				break;

			case 20:
				// camera position
				nativeSetValue(nativeHandle, varIndex, getCamera().eye);
				break;

			case 28:{
				// Types 28 to 31 all read the scene's first clip plane, so one must exist whenever
				// these types are registered.
				VertexPoint p= scene.getClipPlanes().get(0).clipPlane;
				nativeSetValue(nativeHandle,varIndex,p.toArray4());
			}
			break;
			case 29:{
				ColorProperty p = scene.getClipPlanes().get(0).cameraRSF;
				nativeSetValue(nativeHandle,varIndex,p.toFloatArray());
			}
			break;
			case 30:{
				VertexPoint p= scene.getClipPlanes().get(0).clipPlaneB;
				nativeSetValue(nativeHandle,varIndex,p.toArray4());
			}
			break;
			case 31:{
				ColorProperty p = scene.getClipPlanes().get(0).cameraRSFB;
				nativeSetValue(nativeHandle,varIndex,p.toFloatArray());
			}
			break;
			default:
				// Not defined
				break;
		}
	}

	/**
	 * Always returns true. prepare must run before the scissor because it sets viewWidth and
	 * viewHeight, and the hooks bracket clear and draw so that both land in the target the
	 * subclass binds.
	 */
	public boolean render(RenderManager renderManager, GL10 gl) {
		RenderFunction renderContext = renderManager.getRenderFunction();
		buildRenderQueue();// Build the render queue

		// Check if this target must be updated and if so, prepare it. Check camera changes as well.
		prepare(renderManager);

		// Set OpenGL to draw the target if needed
		onBeforeDraw(renderContext);

		// Restrict drawing to the view rect and clear it
		renderContext.setScissor(0, 0, (int)viewWidth, (int)viewHeight);
		applyClearColor(renderContext, true, true);

		// Render the scene graph
		scene.render(this, renderManager, renderQueue, gl);

		// Set OpenGL for the default final step
		onAfterDraw(renderContext);
		return true; // something has been drawn

	}

	/**
	 * Does nothing here; SceneRenderTargets.postRender calls it on front targets, and texture
	 * targets override it.
	 */
	public void drawOverlay(RenderManager rm){

	}

	/**
	 * The queue is destroyed and state 0 is pushed while nativeHandle is still valid; only then is
	 * the native target destroyed and the handle set to -1.
	 */
	public void release() {
		renderQueue.destroy();
		renderQueue = null;
		dataValues = null;
		setState(0);
		nativeDestroy(nativeHandle);
		this.nativeHandle = -1;
	}

	/**
	 * Reads this.scene rather than the argument, so constructors must assign the field first. The
	 * native target is created from the scene handle and the new queue's id, sized to the world
	 * parameter count and then marked visible.
	 */
	public void init(Scene scene) {
		dataDirty = true;
		renderQueue = new RenderQueue();// Create the queue
		queueDirty = true;
		dataValues = new Object[this.scene.worldParams.getCount()]; // Allocate the shader data object array
		camera = new Camera();
		drawDirty = true;
		nativeHandle = nativeInit(this.scene.nativeHandle, renderQueue.nativeId);
		nativeReBuildDataValue(this.nativeHandle, this.scene.worldParams.getCount());
		setState(1);
	}

	/**
	 * With type 0, requestRedraw from the base class does nothing.
	 */
	public RenderTarget(Scene scene) {
		this.scene = scene;
		init(scene);
		setType(0);
	}

	public RenderTarget(Scene scene, int type) {
		this.scene = scene;
		init(scene);
		setType(type);
	}

	/**
	 * Stores the view even when it is null but forwards only non-null views to native code; typed
	 * targets need it set before requestRedraw.
	 */
	public void setRootView(XView view) {
		this.rootView = view;
		if (view != null)
			nativeSetRootView(this.nativeHandle, view.mNativeId);
	}

	/**
	 * Returns null; texture-backed subclasses return their texture.
	 */
	public Texture getTexture(){
		return null;
	}

	public Scene getScene() {
		return this.scene;
	}

	/**
	 * Set the render target type
	 *
	 * @param type the target type, 1 for a texture target
	 */
	public void setType(int type) {
		this.type = type;
		nativeSetType(this.nativeHandle, this.type);
	}

	public void onBeforeDraw(RenderFunction renderContext) {
	}

	public void onAfterDraw(RenderFunction renderContext) {
	}

	/**
	 * Clears with the scene's four-component clear colour.
	 */
	public void applyClearColor(RenderFunction renderContext, boolean clearColor, boolean clearDepth) {
		renderContext.clear(scene.clearColor[0], scene.clearColor[1], scene.clearColor[2], scene.clearColor[3]);
	}

	/**
	 * Makes the next buildRenderQueue rebuild, then asks for a redraw.
	 */
	public void markQueueDirty() {
		queueDirty = true;
		requestRedraw();
	}

	public void requestRedraw() {
		// Only targets of a non-zero type notify their root view
		if (type != 0) {
			drawDirty = true;
			rootView.setTargetDrawDirty();
		}
	}

	/**
	 * Mirrors the state into native code, so it needs a live handle.
	 */
	public void setState(int state) {
		this.state = state;

		nativeSetState(this.nativeHandle, this.state);
	}

	/**
	 * Both show and hide mark the queue dirty first, so the next render rebuilds it for the new
	 * state.
	 */
	public void show() {
		markQueueDirty();
		setState(1);
	}

	public void hide() {
		markQueueDirty();
		setState(-1);
	}

	/**
	 * Only state 1 counts, so hidden and released targets are skipped by the front-target loop in
	 * SceneRenderTargets.render.
	 */
	public boolean isVisible() {
		return(state == 1);
	}

	public Camera getCamera() {
		return this.camera;
	}

	/**
	 * The factor becomes the field of view, and cameraDirty makes the next prepare push new
	 * matrices even without a size change.
	 */
	public void setCameraZoom(float zoomFactor) {
		getCamera().setFov(zoomFactor);
		cameraDirty = true;
	}

	/**
	 * Does nothing in the base class; ListenerRenderTarget stores the stage.
	 */
	public void setRenderListener(RenderStage l){

	}



	/**
	 * Sorts one bucket of this target's queue in native code.
	 */
	public void sortRenderQueue(int bucketId) {
		renderQueue.nativeSortRenderQueue(renderQueue.nativeId, bucketId);
	}


	/**
	 * Each native method except nativeInit takes the handle that nativeInit returned.
	 */
	private native int nativeInit(int scene, int renderQueueId);

	private native void nativeDestroy(int nativeHandle);

	private native void nativeSetViewRect(int nativeHandle, int left, int bottom, int width, int height);

	private native void nativeUpdateCamera(int nativeHandle, float[] projectionMatrix, float[] viewMatrix);

	private native void nativeBuildRenderQueue(int nativeHandle);

	private native void nativeSetValue(int nativeHandle, int index, Object value);

	private native void nativeReBuildDataValue(int nativeHandle, int targetSize);

	private native void nativeSetType(int nativeHandle, int type);

	private native void nativeSetState(int nativeHandle, int state);

	private native void nativeSetRootView(int nativeHandle, int nodeHandle);
}
