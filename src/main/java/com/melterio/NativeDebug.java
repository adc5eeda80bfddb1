/*
 * Keeps one shared map from integer render node ids to names, next to native counter and index
 * queries for render nodes, materials and meshes. getInstance creates that object on first use,
 * and its constructor calls init, so the map exists before any add, remove, get or set call.
 * Calling init again throws away every stored name.
 */
package com.melterio;

import java.util.HashMap;

/**
 * @brief Debug helper keeping render node names, with native queries for render nodes, materials and meshes.
 */
public class NativeDebug {

	/**
	 * Each counter and index pair runs natively, and the Java side keeps no state for it.
	 */
	public native int nativeGetRenderNodeCounter();
	public native int nativeGetRenderNode(int index);

	public native int nativeGetMaterialCounter();
	public native int nativeGetMaterial(int index);
	
	public native int nativeGetMeshCounter();
	public native int nativeGetMesh(int index);
	
	public final static int TYPE_CHECK_ALL = 0;
	public final static int TYPE_CHECK_MESH = 1;
	public final static int TYPE_CHECK_MATERIAL = 2;
	
	private static NativeDebug instance;
	
	public static NativeDebug getInstance() {
		if (null == instance) {
			instance = new NativeDebug();
		}
		return instance;
	}
	
	public void init(){
		if(null != renderNodes){
			renderNodes = null;
		}
		renderNodes = new HashMap();
	}
	
	public void addRenderNode(int id,String name)
	{
		renderNodes.put(id, name);
	}
	
	public void removeRenderNode(int id)
	{
		renderNodes.remove(id);
	}
	
	public String getRenderNodeName(int id)
	{
		return (String) renderNodes.get(id) ;
	}
	
	public void setRenderNodeName(int id,String nodename)
	{
		renderNodes.put(id, nodename);
	}
	
	HashMap renderNodes;
	
	public NativeDebug(){
		init();
	}
}
