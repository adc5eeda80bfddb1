/*
 * Wraps a GL texture id with its bitmap, sizes and mipmap flag, and creates a native counterpart
 * from that id. destroy sets the id to -1, which Material.addTexture and setTexture then reject.
 * bind forwards the id to RenderFunction.bindTexture for a given unit.
 */
package com.melterio.render;

import android.graphics.Bitmap;

public class Texture
{
  /**
   * Native handle passed to Material's native texture calls.
   */
  int nativeId = 0;
  private int glId;
  public Bitmap bitmap;
  public int originalWidth;
  public int originalHeight;
  public boolean mipmapEnabled;
  private int format = 4;
  private int type = 0;
  private int minFilter = 0;
  private int wrapMode = 0;
  /**
   * This class never assigns width or height, so they read 0 unless something else sets them.
   */
  protected int width = 0;
  protected int height = 0;
  // the id TextureManager keeps it under
  String name;

  public Texture(int paramInt, boolean paramBoolean)
  {
    // The GL id is supplied by the caller; this class does not create it.
    this.glId = paramInt;
    this.wrapMode = 0;
    this.mipmapEnabled = paramBoolean;
    this.bitmap = null;
    // The native object is created from the GL id after the fields are set.
    this.nativeId = nativeInit(this.glId);
  }

  public Texture(int paramInt1, boolean paramBoolean, int paramInt2, int paramInt3)
  {
    this(paramInt1, paramBoolean);
    this.originalWidth = paramInt2;
    this.originalHeight = paramInt3;
  }

  public void destroy()
  {
    // The -1 id is how Material detects a destroyed texture.
    this.glId = -1;
    nativeDelete(this.nativeId);
  }

  public String getName()
  {
    return this.name;
  }

  public int getGlId()
  {
    return this.glId;
  }

  public void bind(int paramInt, RenderFunction paramRenderFunction)
  {
    paramRenderFunction.bindTexture(paramInt, this.glId);
  }

  public int getWidth()
  {
    return this.width;
  }

  public int getHeight()
  {
    return this.height;
  }

  public void setBitmap(Bitmap paramBitmap)
  {
    this.bitmap = paramBitmap;
  }

  public Bitmap getBitmap()
  {
    return this.bitmap;
  }

  private native int nativeInit(int paramInt);

  private native void nativeDelete(int paramInt);

  private native void nativeSetGlID(int paramInt1, int paramInt2);
}
