/*
 * Lazily created singleton factory that builds the GL view host and render function for an
 * activity. createRenderer wraps a GLViewController, configured for a translucent surface when
 * asked. createRenderFunction returns a GLES20RenderFunction whatever hardware type is passed.
 */
package com.melterio.render.surface;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

import com.melterio.app.XContext;
import com.melterio.render.GLES20RenderFunction;
import com.melterio.render.RenderFunction;
import com.melterio.render.view.GLViewController;
import com.melterio.render.view.GLViewHost;

public class DefaultSurfaceFactory extends BaseSurfaceFactory {

	static DefaultSurfaceFactory instance;

	public static SurfaceFactory getInstance() {
		// The first caller creates the shared instance and later calls reuse it.
		if (instance == null) {
			instance = new DefaultSurfaceFactory();
		}
		return instance;
	}

	@Override
	public GLViewHost createRenderer(Activity context, XContext xCtx,
			int surfaceType, boolean transparent) {
		GLViewController mGLView = null;
		// Only surface type 1 is supported; other types yield no view
		if (surfaceType == 1) {
			mGLView = new GLViewController(context,xCtx);
			// The EGL config asks for 8 bits each of red, green, blue and alpha, 16 depth bits and
			// no stencil; the translucent holder format lets that alpha show through.
			if (transparent){
				((GLSurfaceView) mGLView.getView()).setEGLConfigChooser(8, 8, 8, 8, 16, 0);
				((GLSurfaceView) mGLView.getView()).getHolder().setFormat(PixelFormat.TRANSLUCENT);
			}

			mGLView.setRenderMode(2);
		}
		return mGLView;
	}

	@Override
	public RenderFunction createRenderFunction(Context context,XContext xCtx, int hardwareType,
											   GLViewHost glView) {
		// Every hardware type falls to the default branch, so each call yields a new GLES20
		// function.
		switch (hardwareType) {
		default:
			return new GLES20RenderFunction();
		}
	}


}
