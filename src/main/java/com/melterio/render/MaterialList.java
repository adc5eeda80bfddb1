/*
 * Keeps a RenderNode's materials in a Java list and mirrors every add and clear into the node's
 * native material list, so both stay in the same order.
 */
package com.melterio.render;

import com.melterio.view.RenderNode;

import java.util.ArrayList;

public class MaterialList
{
  private ArrayList materials = new ArrayList();
  private RenderNode renderNode;

  public MaterialList(RenderNode paramRenderNode)
  {
    this.renderNode = paramRenderNode;
  }

  public void reset()
  {
    destroyAll();
  }

  public void clear()
  {
    // Detaches the materials without destroying them; use destroyAll to also release their native
    // objects.
    this.renderNode.nativeClearMaterial(this.renderNode.mNativeId);
    this.materials.clear();
  }

  public void destroyAll()
  {
    // Each material is destroyed before the native list is cleared and the Java list emptied.
    for (int i = 0; i < this.materials.size(); i++)
      ((Material)this.materials.get(i)).destroy();
    this.renderNode.nativeClearMaterial(this.renderNode.mNativeId);
    this.materials.clear();
  }

  public boolean addMaterial(Material paramMaterial)
  {
    // The Java add comes first, and its result is returned after the native side has also received
    // the material.
    boolean bool = this.materials.add(paramMaterial);
    this.renderNode.nativeAddMaterial(this.renderNode.mNativeId, paramMaterial.mNativeId);
    return bool;
  }

  /**
   * Returns the live list; changes made through it are not mirrored to the native node.
   */
  public ArrayList getMaterials()
  {
    return this.materials;
  }

  public Material getMaterial(int paramInt)
  {
    if (paramInt >= this.materials.size())
      return null;
    return (Material)this.materials.get(paramInt);
  }

  public void checkErrors(RenderNode paramRenderNode)
  {
    for (int i = 0; i < this.materials.size(); i++)
      ((Material)this.materials.get(i)).checkError(paramRenderNode);
  }

  public Material getFirstMaterial()
  {
    if (this.materials.size() > 0)
      return (Material)this.materials.get(0);
    return null;
  }
}
