/*
 * Wraps Android's GLES20 calls behind the RenderFunction interface, so renderer code sets GL
 * state, textures, uniforms and framebuffers through one object that RenderManager holds. init
 * must run on the GL thread before any other call: it creates the native handle and sets the
 * starting depth, cull and scissor state. Scissor rectangle and blend mode are cached in fields,
 * so repeated identical requests skip the GL call, while depth test, viewport and texture binds
 * always reach GL. Texture calls bind the texture to the active unit and leave it bound there.
 */
package com.melterio.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class GLES20RenderFunction implements RenderFunction
{
  /**
   * Handle from nativeInit, released by destroy; RenderManager.setRenderFunction hands it to
   * native code through getNativeId, so it stays 0 until init has run.
   */
  private int nativeId = 0;
  /**
   * Starts at -1 so that the first setBlendMode call with any mode from 0 to 7 reaches GL instead
   * of matching the cache.
   */
  private int blendMode = -1;
  /**
   * Last rectangle sent to glScissor; setScissor compares against these four fields to skip
   * redundant calls.
   */
  private int scissorX;
  private int scissorY;
  private int scissorWidth;
  private int scissorHeight;

  @Override
  public void init(GL10 paramGL10)
  {
    // The native handle is created before any GL state is set, so getNativeId is valid as soon as
    // init returns.
    this.nativeId = nativeInit();
    GLES20.glEnable(3089);
    // The cache is reset to all zeros, so a later setScissor(0, 0, 0, 0) is skipped as unchanged
    // while any other rectangle reaches GL.
    this.scissorHeight = 0;
    this.scissorWidth = 0;
    this.scissorY = 0;
    this.scissorX = 0;
    GLES20.glDepthFunc(515);
    // This culling setup is the same one setCullFace(0) applies: the same capability is enabled
    // and the same face is passed.
    GLES20.glEnable(2884);
    GLES20.glCullFace(1028);
  }

  @Override
  public void destroy()
  {
    nativeDelete(this.nativeId);
  }

  @Override
  public void setViewport(int paramInt1, int paramInt2)
  {
    // The viewport always starts at the origin; only width and height are taken from the caller.
    GLES20.glViewport(0, 0, paramInt1, paramInt2);
  }

  @Override
  public void setScissor(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    // GL is called only when at least one of the four values differs. For example, a second
    // setScissor(0, 0, 320, 240) right after the first one does nothing.
    if ((this.scissorX != paramInt1) || (this.scissorY != paramInt2) || (this.scissorWidth != paramInt3) || (this.scissorHeight != paramInt4))
    {
      GLES20.glScissor(paramInt1, paramInt2, paramInt3, paramInt4);
      this.scissorX = paramInt1;
      this.scissorY = paramInt2;
      this.scissorWidth = paramInt3;
      this.scissorHeight = paramInt4;
    }
  }

  @Override
  public void deleteTexture(int paramInt)
  {
    GLES20.glDeleteTextures(1, new int[] { paramInt }, 0);
  }

  @Override
  public int createTexture(Bitmap paramBitmap, boolean paramBoolean, int paramInt1, int paramInt2)
  {
    int[] arrayOfInt = new int[1];
    // A single texture name is generated and then bound, so the parameter and upload calls below
    // act on it.
    GLES20.glGenTextures(1, arrayOfInt, 0);
    int i = arrayOfInt[0];
    GLES20.glBindTexture(3553, i);
    // Both branches set the same min and mag filters from paramInt1 and paramInt2; paramBoolean
    // only decides whether a mipmap chain is built after the upload.
    if (paramBoolean)
    {
      GLES20.glTexParameterf(3553, 10241, paramInt1);
      GLES20.glTexParameterf(3553, 10240, paramInt2);
    }
    else
    {
      GLES20.glTexParameterf(3553, 10241, paramInt1);
      GLES20.glTexParameterf(3553, 10240, paramInt2);
    }
    // Wrap mode is fixed for both axes, whatever the caller passes.
    GLES20.glTexParameteri(3553, 10242, 33071);
    GLES20.glTexParameteri(3553, 10243, 33071);
    // Level 0 takes the bitmap's own size and pixel format.
    GLUtils.texImage2D(3553, 0, paramBitmap, 0);
    // Mipmaps are generated after the upload because they are built from level 0.
    if (paramBoolean)
      GLES20.glGenerateMipmap(3553);
    return i;
  }

  @Override
  public int createEmptyTexture(Bitmap paramBitmap, boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5)
  {
    int[] arrayOfInt = new int[1];
    GLES20.glGenTextures(1, arrayOfInt, 0);
    int i = arrayOfInt[0];
    GLES20.glBindTexture(3553, i);
    if (paramBoolean)
    {
      GLES20.glTexParameterf(3553, 10241, paramInt1);
      GLES20.glTexParameterf(3553, 10240, paramInt2);
    }
    else
    {
      GLES20.glTexParameterf(3553, 10241, paramInt1);
      GLES20.glTexParameterf(3553, 10240, paramInt2);
    }
    GLES20.glTexParameteri(3553, 10242, 33071);
    GLES20.glTexParameteri(3553, 10243, 33071);
    // Storage is allocated with no pixel data: paramInt3 is the internal format and paramInt4 by
    // paramInt5 the size, while the pixel format and type stay fixed. paramBitmap is not read.
    GLES20.glTexImage2D(3553, 0, paramInt3, paramInt4, paramInt5, 0, 6408, 5121, null);
    if (paramBoolean)
      GLES20.glGenerateMipmap(3553);
    return i;
  }

  @Override
  public void updateTexture(int paramInt1, Bitmap paramBitmap, int paramInt2, int paramInt3, boolean paramBoolean)
  {
    // The texture stays bound to the active unit after this method returns.
    GLES20.glBindTexture(3553, paramInt1);
    // Only the bitmap's rectangle at offset (paramInt2, paramInt3) is overwritten. A null bitmap
    // just rebinds and, if asked, regenerates mipmaps.
    if (paramBitmap != null)
      GLUtils.texSubImage2D(3553, 0, paramInt2, paramInt3, paramBitmap);
    if (paramBoolean)
      GLES20.glGenerateMipmap(3553);
  }

  @Override
  public void uploadTexture(int paramInt1, Bitmap paramBitmap, int paramInt2, int paramInt3, boolean paramBoolean)
  {
    GLES20.glBindTexture(3553, paramInt1);
    // Unlike updateTexture, this replaces all of level 0 with the bitmap's size; paramInt2 and
    // paramInt3 are not read.
    if (paramBitmap != null)
      GLUtils.texImage2D(3553, 0, paramBitmap, 0);
    if (paramBoolean)
      GLES20.glGenerateMipmap(3553);
  }

  @Override
  public void setUniform(int paramInt1, int paramInt2, Object paramObject)
  {
    // A negative location, such as the -1 that GL reports for a uniform the shader lacks, or a
    // null value makes this a silent no-op.
    if ((paramInt2 < 0) || (paramObject == null))
      return;
    float[] arrayOfFloat;
    // paramInt1 selects both the GL call and the Java type paramObject must have; a mismatch fails
    // with ClassCastException.
    switch (paramInt1)
    {
    // Types 11 and 13, and any code not listed, throw instead of being ignored.
    case 11:
    case 13:
    default:
      throw new UnsupportedOperationException("Unsupported uniform type: " + paramInt1);
    case 0:
      GLES20.glUniform1f(paramInt2, ((Float)paramObject).floatValue());
      return;
    case 1:
      arrayOfFloat = (float[])(float[])paramObject;
      GLES20.glUniform2f(paramInt2, arrayOfFloat[0], arrayOfFloat[1]);
      return;
    case 2:
      arrayOfFloat = (float[])(float[])paramObject;
      GLES20.glUniform3f(paramInt2, arrayOfFloat[0], arrayOfFloat[1], arrayOfFloat[2]);
      return;
    case 3:
      arrayOfFloat = (float[])(float[])paramObject;
      GLES20.glUniform4f(paramInt2, arrayOfFloat[0], arrayOfFloat[1], arrayOfFloat[2], arrayOfFloat[3]);
      return;
    case 4:
      arrayOfFloat = (float[])(float[])paramObject;
      GLES20.glUniform1fv(paramInt2, arrayOfFloat.length, arrayOfFloat, 0);
      return;
    case 5:
      arrayOfFloat = (float[])(float[])paramObject;
      // Vector arrays are packed, so the element count is length divided by component size. For
      // example, float[6] as type 5 uploads three 2-component vectors.
      GLES20.glUniform2fv(paramInt2, arrayOfFloat.length / 2, arrayOfFloat, 0);
      return;
    case 6:
      arrayOfFloat = (float[])(float[])paramObject;
      GLES20.glUniform3fv(paramInt2, arrayOfFloat.length / 3, arrayOfFloat, 0);
      return;
    case 7:
      arrayOfFloat = (float[])(float[])paramObject;
      GLES20.glUniform4fv(paramInt2, arrayOfFloat.length / 4, arrayOfFloat, 0);
      return;
    case 8:
      // Booleans go to GL as the integers 1 and 0.
      GLES20.glUniform1i(paramInt2, ((Boolean)paramObject).booleanValue() ? 1 : 0);
      return;
    case 9:
      // Exactly one matrix is uploaded, not transposed, so the array must be column-major.
      GLES20.glUniformMatrix3fv(paramInt2, 1, false, (float[])(float[])paramObject, 0);
      return;
    case 10:
      GLES20.glUniformMatrix4fv(paramInt2, 1, false, (float[])(float[])paramObject, 0);
      return;
    case 12:
      arrayOfFloat = (float[])(float[])paramObject;
      // A float[32] uploads 32 / 16 = 2 matrices starting at this location.
      GLES20.glUniformMatrix4fv(paramInt2, arrayOfFloat.length / 16, false, arrayOfFloat, 0);
      return;
    // Types 14 to 18 fall out of the switch to the integer upload below, so paramObject must be an
    // Integer.
    case 14:
    case 15:
    case 16:
    case 17:
    case 18:
    }
    GLES20.glUniform1i(paramInt2, ((Integer)paramObject).intValue());
  }

  @Override
  public void setVertexAttribute(int paramInt1, int paramInt2, int paramInt3, FloatBuffer paramFloatBuffer)
  {
    // A negative attribute location is skipped, matching setUniform's handling of missing
    // locations.
    if (paramInt1 < 0)
      return;
    // The buffer is rewound because GLES20's Java binding reads from the buffer's current
    // position.
    paramFloatBuffer.position(0);
    // paramInt3 is the component count per vertex, and stride 0 means the floats are tightly
    // packed; paramInt2 is not read.
    GLES20.glVertexAttribPointer(paramInt1, paramInt3, 5126, false, 0, paramFloatBuffer);
    GLES20.glEnableVertexAttribArray(paramInt1);
  }

  @Override
  public void drawElements(int paramInt1, int paramInt2, int paramInt3, Buffer paramBuffer)
  {
    GLES20.glDrawElements(paramInt1, paramInt2, paramInt3, paramBuffer);
  }

  @Override
  public void bindTexture(int paramInt1, int paramInt2)
  {
    // Callers pass a zero-based unit index, and Material.render passes the slot index, which is
    // added to a fixed base to form the GL unit enum.
    GLES20.glActiveTexture(paramInt1 + 33984);
    GLES20.glBindTexture(3553, paramInt2);
  }

  @Override
  public void setDepthTest(boolean paramBoolean)
  {
    // There is no cache here, so every call reaches GL, unlike setBlendMode and setScissor.
    if (paramBoolean)
    {
      GLES20.glEnable(2929);
      return;
    }
    GLES20.glDisable(2929);
  }

  @Override
  public void setBlendMode(int paramInt)
  {
    // Repeating the current mode returns before any GL call.
    if (this.blendMode == paramInt)
      return;
    // Mode 0 only disables blending; modes 1 to 7 enable it and then set their own factor pair.
    if (paramInt == 0)
      GLES20.glDisable(3042);
    else
    {
      GLES20.glEnable(3042);
      switch (paramInt)
      {
      default:
        // An unrecognized mode throws after blending has already been enabled, and the cached mode
        // is left as it was.
        throw new UnsupportedOperationException("Unrecognized blend mode: " + paramInt);
      case 0:
        break;
      case 1:
        GLES20.glBlendFunc(1, 1);
        break;
      case 2:
        GLES20.glBlendFunc(1, 771);
        break;
      case 3:
        GLES20.glBlendFunc(770, 1);
        break;
      case 4:
        GLES20.glBlendFunc(1, 769);
        break;
      case 5:
        GLES20.glBlendFunc(770, 771);
        break;
      case 6:
        GLES20.glBlendFunc(774, 0);
        break;
      case 7:
        GLES20.glBlendFunc(774, 768);
      }
    }
    // The cache is updated only when the mode was applied without throwing.
    this.blendMode = paramInt;
  }

  @Override
  public void clear(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4)
  {
    GLES20.glClearColor(paramFloat1, paramFloat2, paramFloat3, paramFloat4);
    // The clear mask is fixed, so every buffer it covers is cleared each time, not only the color.
    GLES20.glClear(16640);
  }

  @Override
  public int createFramebuffer()
  {
    int[] arrayOfInt = new int[1];
    GLES20.glGenFramebuffers(1, arrayOfInt, 0);
    // The framebuffer name is returned unbound; callers bind it through bindFramebuffer.
    return arrayOfInt[0];
  }

  @Override
  public void bindFramebuffer(int paramInt1, int paramInt2)
  {
    GLES20.glBindFramebuffer(paramInt1, paramInt2);
  }

  @Override
  public int createRenderbuffer()
  {
    int[] arrayOfInt = new int[1];
    GLES20.glGenRenderbuffers(1, arrayOfInt, 0);
    return arrayOfInt[0];
  }

  @Override
  public void bindRenderbuffer(int paramInt1, int paramInt2)
  {
    GLES20.glBindRenderbuffer(paramInt1, paramInt2);
  }

  @Override
  public void attachRenderbuffer(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    GLES20.glFramebufferRenderbuffer(paramInt1, paramInt2, paramInt3, paramInt4);
  }

  @Override
  public void attachTexture2D(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5)
  {
    GLES20.glFramebufferTexture2D(paramInt1, paramInt2, paramInt3, paramInt4, paramInt5);
  }

  @Override
  public int checkFramebufferStatus(int paramInt)
  {
    return GLES20.glCheckFramebufferStatus(paramInt);
  }

  @Override
  public void renderbufferStorage(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    GLES20.glRenderbufferStorage(paramInt1, paramInt2, paramInt3, paramInt4);
  }

  @Override
  public int getNativeId()
  {
    return this.nativeId;
  }

  @Override
  public void deleteFramebuffer(int paramInt)
  {
    GLES20.glDeleteFramebuffers(1, new int[] { paramInt }, 0);
  }

  @Override
  public void deleteRenderbuffer(int paramInt)
  {
    GLES20.glDeleteRenderbuffers(1, new int[] { paramInt }, 0);
  }

  @Override
  public void setCullFace(int paramInt)
  {
    // 0 restores init's culling, 1 turns culling off, and 2 culls the other face; any other value
    // leaves the state unchanged.
    if (paramInt == 0)
    {
      GLES20.glEnable(2884);
      GLES20.glCullFace(1028);
    }
    else if (paramInt == 1)
    {
      GLES20.glDisable(2884);
    }
    else if (paramInt == 2)
    {
      GLES20.glEnable(2884);
      GLES20.glCullFace(1029);
    }
  }

  /**
   * nativeInit and nativeDelete pair with init and destroy around the handle in nativeId.
   */
  public native int nativeInit();

  public native void nativeDelete(int paramInt);

  public native void nativeGlTexSubImage2D(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7, byte[] paramArrayOfByte);
}
