/*
 * Owns the active RenderFunction and tracks which TechniqueProgram is currently in use, so that
 * Material.render can switch programs through useProgram. The native handle is created in the
 * constructor, and setRenderFunction links the backend's native handle to it. onSurfaceChanged
 * only records the surface size.
 */
package com.melterio.render;

import com.melterio.log.Log2;
import com.melterio.shader.TechniqueProgram;

import javax.microedition.khronos.opengles.GL10;

public class RenderManager
{
  private RenderFunction renderFunction;
  /**
   * The program last made current; useProgram compares against it by reference.
   */
  private TechniqueProgram currentProgram;
  public int nativeId = 0;
  public float viewportWidth;
  public float viewportHeight;

  public RenderManager()
  {
    init();
  }

  private void init()
  {
    this.currentProgram = null;
    this.nativeId = nativeInit();
  }

  public void setRenderFunction(RenderFunction paramRenderFunction)
  {
    this.renderFunction = paramRenderFunction;
    nativeSetRenderFunction(this.nativeId, paramRenderFunction.getNativeId());
  }

  public void useProgram(TechniqueProgram paramTechniqueProgram)
  {
    // The same program is only reactivated. A different one is compiled and linked again before
    // use, so alternating between two programs repeats that work each time.
    if (this.currentProgram == paramTechniqueProgram)
    {
      this.currentProgram.use();
      return;
    }
    paramTechniqueProgram.compile();
    paramTechniqueProgram.link();
    paramTechniqueProgram.use();
    this.currentProgram = paramTechniqueProgram;
  }

  public void onSurfaceChanged(GL10 paramGL10, int paramInt1, int paramInt2)
  {
    Log2.log(0, "RenderManager.onSurfaceChanged()");
    // Only the size is stored; the GL viewport is not changed here.
    this.viewportWidth = paramInt1;
    this.viewportHeight = paramInt2;
  }

  public RenderFunction getRenderFunction()
  {
    return this.renderFunction;
  }

  public void destroy()
  {
    nativeDelete(this.nativeId);
    // -1 marks the native handle as released.
    this.nativeId = -1;
  }

  private native int nativeInit();

  private native void nativeDelete(int paramInt);

  public native void nativeRenderRenderNode(int paramInt1, int paramInt2, int paramInt3, int paramInt4);

  private native void nativeSetRenderFunction(int paramInt1, int paramInt2);
}
