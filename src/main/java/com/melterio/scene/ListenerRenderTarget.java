package com.melterio.scene;

import com.melterio.render.RenderFunction;
import com.melterio.render.RenderManager;

import javax.microedition.khronos.opengles.GL10;

/**
 * A target whose scene draw is replaced by its render stage when the pipeline is enabled.
 */
public class ListenerRenderTarget extends RenderTarget {

	public RenderStage listener = null;

	public ListenerRenderTarget(Scene scene, int type) {
		super(scene, type);
		setRenderListener(scene.getPipeline());
	}

	@Override
	public void setRenderListener(RenderStage l) {
		listener = l;
	}

	@Override
	public boolean render(RenderManager renderManager,GL10 gl){
		RenderFunction renderContext = renderManager.getRenderFunction();
		buildRenderQueue();

		// Check if this target must be updated and if so, prepare it. Check camera changes as well.
		prepare(renderManager);

		// Set OpenGL to draw the target if needed
		onBeforeDraw(renderContext);

		// Restrict drawing to the view rect and clear it
		renderContext.setScissor(0, 0, (int) viewWidth, (int) viewHeight);
		applyClearColor(renderContext,true,true);

		// Render the scene graph
		renderWithListener(renderManager,gl);

		// Set OpenGL for the default final step
		onAfterDraw(renderContext);

		return true; // something has been drawn

	}
	public boolean renderWithListener(RenderManager renderManager,GL10 gl){
		// With the pipeline enabled, the stage's postRender draws instead of the scene and needs
		// listener to be set; preRender runs afterwards.
		if (scene.getPipeline().enabled) {
			listener.postRender(renderManager);
		} else scene.render( this, renderManager, renderQueue, gl);
		if (listener != null)
			listener.preRender(renderManager);
		return true;
	}


}
