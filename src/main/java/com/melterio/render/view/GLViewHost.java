package com.melterio.render.view;

import android.view.View;

/**
 * The GL view an XContext draws into: it calls the RenderListener back on its GL thread.
 */
public interface GLViewHost {
	View getView();

	void setRenderListener(RenderListener listener);

	/**
	 * GLSurfaceView modes: 0 when dirty, 1 continuously.
	 */
	void setRenderMode(int mode);

	void requestRender();

	void setEglConfig(int red, int green, int blue, int alpha, int depth, int stencil);

	void onPause();

	void onResume();
}
