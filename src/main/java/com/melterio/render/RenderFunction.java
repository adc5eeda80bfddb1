/*
 * Declares the graphics backend that RenderManager and Material drive: one implementation issues
 * the actual GL calls for state, textures, uniforms, vertex attributes, framebuffers and
 * renderbuffers. init must run before the other methods, and getNativeId exposes the handle that
 * RenderManager passes to native code. Object ids returned by the create methods are the values
 * the bind and delete methods take.
 */
package com.melterio.render;

import android.graphics.Bitmap;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public abstract interface RenderFunction
{
  /**
   * Must run on the GL thread before any other method, and sets the initial GL state.
   */
  public abstract void init(GL10 paramGL10);

  public abstract int createFramebuffer();

  public abstract int createRenderbuffer();

  /**
   * Returns a new texture id filled from the bitmap; the boolean requests mipmaps, and the two
   * ints are the filters.
   */
  public abstract int createTexture(Bitmap paramBitmap, boolean paramBoolean, int paramInt1, int paramInt2);

  /**
   * Allocates a texture without pixel data; the last three ints are the internal format, width and
   * height.
   */
  public abstract int createEmptyTexture(Bitmap paramBitmap, boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5);

  public abstract void bindFramebuffer(int paramInt1, int paramInt2);

  public abstract void bindTexture(int paramInt1, int paramInt2);

  public abstract void bindRenderbuffer(int paramInt1, int paramInt2);

  public abstract void attachRenderbuffer(int paramInt1, int paramInt2, int paramInt3, int paramInt4);

  public abstract void attachTexture2D(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5);

  public abstract int checkFramebufferStatus(int paramInt);

  public abstract void renderbufferStorage(int paramInt1, int paramInt2, int paramInt3, int paramInt4);

  public abstract void destroy();

  public abstract void deleteTexture(int paramInt);

  public abstract void deleteFramebuffer(int paramInt);

  public abstract void deleteRenderbuffer(int paramInt);

  public abstract void setViewport(int paramInt1, int paramInt2);

  public abstract void setScissor(int paramInt1, int paramInt2, int paramInt3, int paramInt4);

  public abstract void setDepthTest(boolean paramBoolean);

  public abstract void setCullFace(int paramInt);

  public abstract void setBlendMode(int paramInt);

  /**
   * paramInt1 is a type code selecting how paramObject is read, and paramInt2 the uniform
   * location; negative locations are ignored.
   */
  public abstract void setUniform(int paramInt1, int paramInt2, Object paramObject);

  public abstract void setVertexAttribute(int paramInt1, int paramInt2, int paramInt3, FloatBuffer paramFloatBuffer);

  /**
   * Arguments are the primitive mode, index count, index type and index buffer.
   */
  public abstract void drawElements(int paramInt1, int paramInt2, int paramInt3, Buffer paramBuffer);

  public abstract void clear(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4);

  public abstract void uploadTexture(int paramInt1, Bitmap paramBitmap, int paramInt2, int paramInt3, boolean paramBoolean);

  public abstract void updateTexture(int paramInt1, Bitmap paramBitmap, int paramInt2, int paramInt3, boolean paramBoolean);

  public abstract int getNativeId();
}
