/*
 * Pairs a shader program with its uniform values, texture slots and per-draw depth and blend
 * settings, and mirrors each change into a native counterpart identified by mNativeId. setProgram
 * must come before any texture or value setter, because they resolve names through the program's
 * ParamData. render draws one RenderNode in a fixed order: program, state, textures, uniforms,
 * attributes, then the indexed draw. destroy releases the native side once and marks the handle
 * -1.
 */
package com.melterio.render;

import android.util.AndroidRuntimeException;

import com.melterio.log.Log2;
import com.melterio.technique.RenderContext;
import com.melterio.scene.RenderTarget;
import com.melterio.shader.ParamData;
import com.melterio.shader.TechniqueProgram;
import com.melterio.view.RenderNode;

import java.util.ArrayList;

public class Material
{
  /**
   * Native handle passed to every native call. A value of -1 means destroy has already released
   * it.
   */
  public int mNativeId = 0;
  public TechniqueProgram mTechniqueProgram;
  private String name;
  /**
   * Per-parameter values indexed by ParamData position; filled from the program's defaults in
   * setProgram and handed to ParamData.apply on every render.
   */
  private Object[] uniformValues;
  /**
   * TextureHandle entries in insertion order; an entry's position is both its slot number and the
   * texture unit it binds to in render.
   */
  private ArrayList textureSlots = new ArrayList();
  private boolean depthTest;
  private int blendMode;

  public Material(RenderContext paramRenderContext)
  {
    // The native object is created first because the setters below pass mNativeId to native code.
    this.mNativeId = nativeInit();
    setDepthTest(true);
    // New materials start with depth testing on and blend mode 2 until told otherwise.
    setBlendMode(2);
  }

  public void destroy()
  {
    if (this.name != null)
      this.textureSlots = null;
    this.textureSlots = null;
    this.mTechniqueProgram = null;
    this.uniformValues = null;
    // The -1 sentinel makes a second destroy skip the native calls and only clear Java fields
    // again.
    if (this.mNativeId != -1)
    {
      nativeDestroy(this.mNativeId);
      nativeDelete(this.mNativeId);
      this.mNativeId = -1;
      this.name = null;
    }
  }

  public void setDepthTest(boolean paramBoolean)
  {
    this.depthTest = paramBoolean;
    nativeSetDepthTest(this.mNativeId, this.depthTest);
  }

  public boolean getDepthTest()
  {
    return this.depthTest;
  }

  public void setBlendMode(int paramInt)
  {
    this.blendMode = paramInt;
    nativeSetBlendMode(this.mNativeId, this.blendMode);
  }

  public void addTexture(Texture paramTexture, String paramString)
  {
    // A texture whose glId is negative, as happens after Texture.destroy, is rejected with an
    // exception.
    if (paramTexture.getGlId() < 0)
      throw new AndroidRuntimeException("Material wan't to add texture(" + paramString + "), but texture is bad(glid = " + paramTexture.getGlId() + ") bitmap:" + paramTexture.getBitmap() + " height:" + paramTexture.getHeight());
    // Resolving the name needs mTechniqueProgram, so setProgram must already have run or this
    // throws NullPointerException.
    int i = this.mTechniqueProgram.getParamData().indexOf(paramString);
    nativeAddTexture(this.mNativeId, paramTexture.nativeId, i);
    TextureHandle localTextureHandle = new TextureHandle(paramTexture, paramString);
    // offsetX keeps the program parameter index, which setTexture later passes to native code.
    localTextureHandle.setOffsetX(i);
    // offsetY records the slot position the handle is about to take, so the first texture gets 0
    // and the second gets 1.
    localTextureHandle.setOffsetY(this.textureSlots.size());
    this.textureSlots.add(localTextureHandle);
  }

  public void setTexture(Texture paramTexture, String paramString)
  {
    if (paramTexture.getGlId() < 0)
      throw new AndroidRuntimeException("texture is error");
    // An existing slot with the same name is replaced in place; otherwise the texture is appended
    // as a new slot.
    int i = getTexture(paramString);
    if (i >= 0)
    {
      setTexture(paramTexture, i);
      return;
    }
    addTexture(paramTexture, paramString);
  }

  public void setTexture(Texture paramTexture, int paramInt)
  {
    TextureHandle localTextureHandle = (TextureHandle)this.textureSlots.get(paramInt);
    int i = localTextureHandle.offsetX;
    // Native code receives both the new and the old texture handle, plus the parameter index and
    // the slot, before the Java handle is switched.
    nativeSetTexture(this.mNativeId, paramTexture.nativeId, localTextureHandle.texture.nativeId, i, paramInt);
    localTextureHandle.texture = paramTexture;
  }

  public int getTexture(String paramString)
  {
    // A linear search that returns the first slot whose name matches, or -1 if none does.
    for (int i = 0; i < this.textureSlots.size(); i++)
      if (((TextureHandle)this.textureSlots.get(i)).name.equals(paramString))
        return i;
    return -1;
  }

  public TextureHandle getTexture(int paramInt)
  {
    // Returns null after destroy, when the list is null, or for an index past the end.
    if ((this.textureSlots == null) || (this.textureSlots.size() <= paramInt))
      return null;
    return (TextureHandle)this.textureSlots.get(paramInt);
  }

  public void setProgram(TechniqueProgram paramTechniqueProgram)
  {
    this.mTechniqueProgram = paramTechniqueProgram;
    ParamData localParamData = this.mTechniqueProgram.getParamData();
    // The value array is sized to the program's parameter count and filled with its defaults
    // before native code learns the count.
    this.uniformValues = new Object[localParamData.getParamCount()];
    localParamData.copyValues(this.uniformValues);
    nativeSetProgram(this.mNativeId, this.mTechniqueProgram.mNativeId, this.uniformValues.length);
    // Each default is then pushed to the native material so the two sides start out matching.
    applyUniforms(this.uniformValues);
  }

  public void checkError(RenderNode paramRenderNode)
  {
    // Each texture slot is handed to the scene's input handler for checking against this node.
    for (int i = 0; i < this.textureSlots.size(); i++)
      paramRenderNode.getScene().getContext().getInputHandler().checkTexture(paramRenderNode, (TextureHandle)this.textureSlots.get(i));
  }

  public void setName(String paramString)
  {
    this.name = paramString;
  }

  private void applyUniforms(Object[] paramArrayOfObject)
  {
    ParamData localParamData = this.mTechniqueProgram.getParamData();
    int i = this.uniformValues.length;
    // Float, boolean and integer parameters use the typed setters and skip null entries; every
    // other type goes through nativeSetValue, null included.
    for (int j = 0; j < i; j++)
      if (localParamData.getParamType(j) == 0)
      {
        if (paramArrayOfObject[j] != null)
          nativeSetFloatValue(this.mNativeId, j, ((Float)paramArrayOfObject[j]).floatValue());
      }
      else if (localParamData.getParamType(j) == 8)
      {
        if (paramArrayOfObject[j] != null)
          nativeSetBooleanValue(this.mNativeId, j, ((Boolean)paramArrayOfObject[j]).booleanValue());
      }
      else if ((localParamData.getParamType(j) == 14) || (localParamData.getParamType(j) == 18) || (localParamData.getParamType(j) == 15))
      {
        if (paramArrayOfObject[j] != null)
          nativeSetIntValue(this.mNativeId, j, ((Integer)paramArrayOfObject[j]).intValue());
      }
      else
        nativeSetValue(this.mNativeId, j, paramArrayOfObject[j]);
  }

  public void setColorValue(String paramString, float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4)
  {
    ParamData localParamData = this.mTechniqueProgram.getParamData();
    float[] arrayOfFloat = new float[4];
    arrayOfFloat[0] = paramFloat1;
    arrayOfFloat[1] = paramFloat2;
    arrayOfFloat[2] = paramFloat3;
    arrayOfFloat[3] = paramFloat4;
    int i = localParamData.indexOf(paramString);
    // An unknown name is ignored here, while the array overload below passes the lookup result
    // through unchecked.
    if (i >= 0)
      nativeSetValue(this.mNativeId, i, arrayOfFloat);
  }

  public void setColorValue(String paramString, float[] paramArrayOfFloat)
  {
    int i = this.mTechniqueProgram.getParamData().indexOf(paramString);
    nativeSetValue(this.mNativeId, i, paramArrayOfFloat);
  }

  public void setFloatValue(String paramString, float paramFloat)
  {
    int i = this.mTechniqueProgram.getParamData().indexOf(paramString);
    setFloatValue(i, paramFloat);
  }

  public void setFloatValue(int paramInt, float paramFloat)
  {
    // Only the native material is updated; the uniformValues array that render passes to
    // ParamData.apply keeps its old value.
    nativeSetFloatValue(this.mNativeId, paramInt, paramFloat);
  }

  public void setBooleanValue(String paramString, Boolean paramBoolean)
  {
    int i = this.mTechniqueProgram.getParamData().indexOf(paramString);
    nativeSetBooleanValue(this.mNativeId, i, paramBoolean.booleanValue());
  }

  public int getUniformID(String paramString)
  {
    return this.mTechniqueProgram.getParamData().indexOf(paramString);
  }

  public void setActive(boolean paramBoolean)
  {
    nativeSetActive(this.mNativeId, paramBoolean);
  }

  public void render(RenderTarget paramRenderTarget, RenderManager paramRenderManager, RenderNode paramRenderNode)
  {
    // The program must be in use before state, textures and uniforms are set, because uniform
    // locations belong to it.
    paramRenderManager.useProgram(this.mTechniqueProgram);
    paramRenderManager.getRenderFunction().setDepthTest(this.depthTest);
    paramRenderManager.getRenderFunction().setBlendMode(this.blendMode);
    // Slot i binds to texture unit i, so shader samplers must be numbered in slot order.
    for (int i = 0; i < this.textureSlots.size(); i++)
      ((TextureHandle)this.textureSlots.get(i)).apply(i, paramRenderManager.getRenderFunction());
    ParamData localParamData = this.mTechniqueProgram.getParamData();
    // Uniforms come from three sources per draw: this material's values, the node's local values
    // and the render target's values.
    localParamData.apply(paramRenderManager, this.uniformValues, paramRenderNode.mLocalUniformDataValue, paramRenderTarget.dataValues);
    Log2.checkGlError("after passValueToRender");
    localParamData.bindMesh(paramRenderManager, paramRenderNode);
    Log2.checkGlError("after passAttrToRender");
    // The index buffer is rewound so the draw reads from its first index.
    paramRenderNode.faces().getBuffer().position(0);
    // each face is a triangle of three unsigned short indices
    paramRenderManager.getRenderFunction().drawElements(paramRenderNode.getMesh().getRenderType().getValue(), paramRenderNode.faces().getCount() * 3, 5123, paramRenderNode.faces().getBuffer());
    Log2.checkGlError("after glDrawArrays");
  }

  private native int nativeInit();

  private native void nativeDestroy(int paramInt);

  private native void nativeDelete(int paramInt);

  private native void nativeSetDepthTest(int paramInt, boolean paramBoolean);

  private native void nativeSetBlendMode(int paramInt1, int paramInt2);

  private native void nativeAddTexture(int paramInt1, int paramInt2, int paramInt3);

  private native void nativeSetTexture(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5);

  private native void nativeSetProgram(int paramInt1, int paramInt2, int paramInt3);

  private native void nativeSetValue(int paramInt1, int paramInt2, Object paramObject);

  private native void nativeSetIntValue(int paramInt1, int paramInt2, int paramInt3);

  private native void nativeSetFloatValue(int paramInt1, int paramInt2, float paramFloat);

  private native void nativeSetBooleanValue(int paramInt1, int paramInt2, boolean paramBoolean);

  private native void nativeSetActive(int paramInt, boolean paramBoolean);
}
