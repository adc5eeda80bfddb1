package com.melterio.scene;

import android.opengl.GLES20;

import com.melterio.render.RenderFunction;
import com.melterio.render.Texture;

/**
 * One framebuffer with a depth buffer, shared by texture targets; each bind attaches the caller's
 * texture as the colour buffer.
 */
public class FramebufferHelper {

	private boolean initialized = false;
	private int framebuffer;
	private int depthRenderbuffer;


	public void allocate(RenderFunction rfn, int pixelWidth, int pixelHeight, Texture texture){

		// Allocation runs once, and later calls with other sizes keep the first depth buffer size.
		if( ! this.initialized ) {
			// Generate frame buffer handle and bind it
			this.framebuffer = rfn.createFramebuffer();
			rfn.bindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffer);

			// Generate depth render buffer and bind it
			this.depthRenderbuffer = rfn.createRenderbuffer();
			rfn.bindRenderbuffer(GLES20.GL_RENDERBUFFER, this.depthRenderbuffer);
			rfn.renderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, pixelWidth, pixelHeight);

			// Attach the render buffer to the frame buffer
			rfn.attachRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, this.depthRenderbuffer);

			// Check the frame buffer, then unbind it
			rfn.checkFramebufferStatus(GLES20.GL_FRAMEBUFFER);
			// Unbinding sends drawing back to the default framebuffer.
			rfn.bindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

			this.initialized = true;
		}
	}

	public void bind(RenderFunction rfn,Texture texture){
		rfn.bindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffer);
		rfn.attachTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture.getGlId(), 0);
	}
	public void unbind(RenderFunction rfn,Texture texture){
		rfn.bindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
	}
}
