package com.melterio.scene;

import android.opengl.GLES20;

import com.melterio.math.ByteColor;
import com.melterio.render.Material;
import com.melterio.render.RenderFunction;
import com.melterio.render.RenderManager;
import com.melterio.render.Texture;
import com.melterio.view.Rectangle;
import com.melterio.view.XView;

import javax.microedition.khronos.opengles.GL10;

/**
 * Renders its scene into a texture through a framebuffer instead of to the screen, and draws only
 * when content is dirty or the buffer needs recreating.
 */
public class TextureRenderTarget extends BasicRenderTarget {
	float[] clearColor;
	Rectangle debugRect;

	private Texture texture;
	private String textureName;


	boolean mipmap = false;

	private int framebuffer;
	private int depthRenderbuffer;

	private boolean bufferDirty = false; // fbo needs recreation


	private float scale = 1f; // bigger scale, render to more pixels


	@Override
	public void init(Scene scene) {
		super.init(scene);
	}

	//debug
	private void createDebugRect() {
		debugRect = new Rectangle(rootView.getContext(), 0, 0, 0, pixelWidth, pixelHeight, 1, 1, new ByteColor(0, 0, 255, 0));
		debugRect.setName("FBORenderTextureDebug" + (rootView.getName()));
		Material mat = rootView.getContext().getLifecycleHelper().getAsset("Common/MatDefs/Light/pixmapfbo.j3md").getMaterialDef().createMaterial(rootView.getContext().getResourceLoader(), rootView.getScene().getWorldParams());
		mat.addTexture(getTexture(), "DiffuseMap");
		debugRect.materials().addMaterial(mat);
	}

	private void destroyDebugRect() {
		if (debugRect != null) debugRect.destroy();
	}

	/**
	 * Texture and buffers are sized as the view size times scale. For example, 400x300 at scale
	 * 1.5 gives 600x450, and fractions are truncated. The texture name includes nativeHandle so
	 * each target gets its own.
	 */
	private void buildFramebuffer(int width, int height) {
		// Texture targets clear to fully transparent rather than to the scene's colour.
		this.clearColor = new float[] {0, 0, 0, 0};

		// Get a valid texture name
		this.textureName = this.rootView.getName()+"_target_"+nativeHandle;
		
		// Create a new texture for the rendered content
		this.pixelWidth = (int)(width * this.scale);
		this.pixelHeight = (int)(height * this.scale);

		RenderFunction rfn = scene.getContext().getRenderContext();

		// Create texture and filter as configured
		if( mipmap )
			texture = scene.getContext().getInputHandler().createTexture(null, this.textureName,true, GLES20.GL_LINEAR_MIPMAP_LINEAR, GLES20.GL_LINEAR_MIPMAP_LINEAR, GLES20.GL_RGBA, this.pixelWidth, this.pixelHeight);
		else
			texture = scene.getContext().getInputHandler().createTexture(null, this.textureName,false, GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_RGBA, this.pixelWidth, this.pixelHeight);

		// When the shared pipeline is ready, its helper's framebuffer is used and only the texture
		// belongs to this target. Otherwise this target owns its framebuffer and depth buffer.
		if (scene.getPipeline().isReady()) {
			scene.getPipeline().framebufferHelper.allocate(rfn,pixelWidth,pixelHeight,texture);
		}else {
			this.framebuffer = rfn.createFramebuffer();
			rfn.bindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffer);

			this.depthRenderbuffer = rfn.createRenderbuffer();
			rfn.bindRenderbuffer(GLES20.GL_RENDERBUFFER, this.depthRenderbuffer); // Bind the render buffer
			rfn.renderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, pixelWidth, pixelHeight); // Allocate storage for the buffer

	// Attach the depth buffer to the frame buffer and attach the color buffer to the frame buffer
			rfn.attachRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, this.depthRenderbuffer);
			rfn.attachTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture.getGlId(), 0);

			rfn.checkFramebufferStatus(GLES20.GL_FRAMEBUFFER);
			
	// Deactivate framebuffer
			rfn.bindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		}

		// The debug quad shows the texture while the pipeline is enabled.
		if (rootView.getScene().getPipeline().enabled) createDebugRect();

		bufferDirty = false;

	}


	/**
	 * Must stay paired with onAfterDraw; both choose the framebuffer path from isReady.
	 */
	@Override
	public void onBeforeDraw(RenderFunction renderContext) {
		if (this.scene.getPipeline().isReady()) {
			scene.getPipeline().framebufferHelper.bind(renderContext,this.texture);
		}else{
			renderContext.bindFramebuffer(GLES20.GL_FRAMEBUFFER,this.framebuffer);
		}
	}

	@Override
	public void onAfterDraw(RenderFunction renderContext) {
		if (this.scene.getPipeline().isReady()) {
			scene.getPipeline().framebufferHelper.unbind(renderContext, this.texture);
		}else{
			renderContext.bindFramebuffer(GLES20.GL_FRAMEBUFFER,0);
		}
	}

	@Override
	public void applyClearColor(RenderFunction renderContext, boolean clearColor, boolean clearDepth) {
		renderContext.clear(this.clearColor[0], this.clearColor[1], this.clearColor[2], this.clearColor[3]);
	}

	@Override
	public boolean render(RenderManager renderManager,GL10 gl) {

			RenderFunction renderContext = renderManager.getRenderFunction();
		buildRenderQueue();
		prepare(renderManager);

		// Don't draw the scene if content on target does not need to be refreshed
		if( !drawDirty && !bufferDirty )
			return false;

		// Set OpenGL for using the fbo
		RenderFunction sceneRC = renderManager.getRenderFunction();
		// The viewport is scaled to the texture size and reset to full size at the end so later
		// draws cover the screen. The scissor below is scaled the same way.
		sceneRC.setViewport((int)(renderManager.viewportWidth*scale),(int)(renderManager.viewportHeight*scale));

		// Restrict drawing to the view rect
		sceneRC.setScissor(0, 0, (int)(viewWidth*scale), (int)(viewHeight*scale));

		// Set OpenGL to draw the target if needed
		onBeforeDraw(renderContext);
		applyClearColor(renderContext,true,true);

		scene.render(this, renderManager, renderQueue,gl);

		// Set OpenGL for the default final step
		onAfterDraw(renderContext);
		// Mip levels are derived from the freshly drawn base level, so they are regenerated after
		// the draw.
		if( mipmap )
		{
			// Regenerate the texture's mip maps
			renderContext.updateTexture(texture.getGlId(),null,0,0,mipmap);
		}


		// Reset the rendered viewport to fit the main frame buffer
		sceneRC.setViewport((int)renderManager.viewportWidth,(int)renderManager.viewportHeight);

		drawDirty = false;

		return false; // textureBased target, nothing drawn to screen
	}

	@Override
	public void drawOverlay(RenderManager rm){
		// The debug quad is created on the first overlay draw.
		if (debugRect == null) createDebugRect();
		rm.nativeRenderRenderNode(rm.nativeId, this.scene.target.nativeHandle, this.scene.nativeHandle, this.debugRect.mNativeId);
	}

	@Override
	public void release() {
		// GL objects and the texture are freed before super.release destroys the native target.
		RenderFunction rfn = this.scene.getContext().getRenderContext();
		rfn.deleteFramebuffer(this.framebuffer);
		rfn.deleteRenderbuffer(this.depthRenderbuffer);
		scene.getContext().getInputHandler().removeTexture(this.textureName);
		this.textureName = null;
		destroyDebugRect();
		super.release();
	}

	@Override
	public Texture getTexture() {
		return this.texture;
	}

	/**
	 * The root view is set before buildFramebuffer, which reads its name and context.
	 */
	public TextureRenderTarget(XView rooView, Scene scene, int width, int height, boolean mipmap, float scale) {
		super(scene);
		this.scale = scale;
		this.mipmap = mipmap;
		setRootView(rooView);
		buildFramebuffer(width,height);
	}

	/**
	 * Unlike the base class, this redraws regardless of type.
	 */
	@Override
	public void requestRedraw() {
		drawDirty = true;
		rootView.setTargetDrawDirty();
	}


}
