/*
 * Contract for creating an activity's GL view host by surface type and a render function by
 * graphics type, with a host passed as the last argument.
 */
package com.melterio.render.surface;

import android.app.Activity;
import android.content.Context;

import com.melterio.app.XContext;
import com.melterio.render.RenderFunction;
import com.melterio.render.view.GLViewHost;

public interface SurfaceFactory {

	public GLViewHost createRenderer(Activity context, XContext xCtx, int surfaceType, boolean transparent);

	public RenderFunction createRenderFunction(Context context, XContext xCtx, int graphicsType, GLViewHost listener);
}
