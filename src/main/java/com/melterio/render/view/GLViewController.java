package com.melterio.render.view;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.melterio.app.XContext;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Owns the RenderSurfaceView. GLSurfaceView refuses an EGL config once a renderer is set and a
 * render mode before it, so both are kept until setRenderListener installs the renderer (GLES 2),
 * and applied in that order.
 */
public class GLViewController implements GLViewHost {
	RenderListener renderListener;
	private final RenderSurfaceView view;
	private final XContext xContext;
	private boolean rendererSet = false;
	private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;

	public GLViewController(Activity activity, XContext xContext) {
		this.xContext = xContext;
		this.view = new RenderSurfaceView(this, activity);
	}

	@Override
	public View getView() {
		return view;
	}

	/**
	 * Installs the renderer on the first call; later calls only change the listener.
	 */
	@Override
	public void setRenderListener(RenderListener listener) {
		this.renderListener = listener;
		if (!rendererSet) {
			view.setEGLContextClientVersion(2);
			view.setRenderer(new GLSurfaceView.Renderer() {
				@Override
				public void onSurfaceCreated(GL10 gl, EGLConfig config) {
					renderListener.onSurfaceCreated(gl, config);
				}

				@Override
				public void onSurfaceChanged(GL10 gl, int width, int height) {
					renderListener.onSurfaceChanged(gl, width, height);
				}

				@Override
				public void onDrawFrame(GL10 gl) {
					renderListener.onDrawFrame(gl);
				}
			});
			rendererSet = true;
			view.setRenderMode(renderMode);
		}
	}

	/**
	 * Modes other than 0 (when dirty) draw continuously.
	 */
	@Override
	public void setRenderMode(int mode) {
		renderMode = mode == GLSurfaceView.RENDERMODE_WHEN_DIRTY ? mode : GLSurfaceView.RENDERMODE_CONTINUOUSLY;
		if (rendererSet) {
			view.setRenderMode(renderMode);
		}
	}

	@Override
	public void requestRender() {
		if (rendererSet) {
			view.requestRender();
		}
	}

	/**
	 * Only before the renderer is installed, as GLSurfaceView allows.
	 */
	@Override
	public void setEglConfig(int red, int green, int blue, int alpha, int depth, int stencil) {
		if (!rendererSet) {
			view.setEGLConfigChooser(red, green, blue, alpha, depth, stencil);
		}
	}

	@Override
	public void onPause() {
		view.onPause();
	}

	@Override
	public void onResume() {
		view.onResume();
	}
}
