/*
 * Keeps a name-keyed registry of Texture objects backed by GPU textures from the engine's render
 * context, along with a mipmap flag per name and named TextureRegions. createTexture registers a
 * new name and throws Error on a duplicate; updateTexture re-uploads a bitmap under an existing
 * name; removeTexture deletes the GPU texture and drops the regions that use it. reset deletes
 * every GPU texture and starts empty maps, while release also destroys each Texture and nulls the
 * maps, so nothing works afterwards.
 */
package com.melterio.render;

import android.graphics.Bitmap;
import android.util.AndroidRuntimeException;

import com.melterio.app.XContext;
import com.melterio.log.Log2;
import com.melterio.util.TextFormat;
import com.melterio.view.RenderNode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class TextureManager {
	/**
	 * @note 所有纹理索引,纹理id -> 纹理引用
	 */
	private HashMap<String, Texture> textures;
	/**
	 * Mipmap flag per texture name, written by createTexture and removed with the texture.
	 */
	private HashMap<String, Boolean> filters;

	private HashMap<String, TextureRegion> regions;
	
	private XContext engine;
	private static int nextTextureId = 1000001;

	/**
	 * @note engine 上线文
	 */
	public TextureManager(XContext _engine) {
		// reset runs while engine is still null and works only because textures is also null, so
		// its deletion loop is skipped.
		this.reset();
		engine = _engine;
	}
	
	public void release() {
		Set<Map.Entry<String, Texture>> entrySet = textures.entrySet();
		// Each texture is deleted on the GPU and then destroyed.
		for (Map.Entry<String, Texture> entry : entrySet) {
			Texture tex = entry.getValue();
			// 删除纹理
			engine.getRenderContext().deleteTexture(tex.getGlId());
			// 纹理释放
			tex.destroy();
		}
		
		textures = null;
		filters = null;
		regions = null;
	}

	/**
	 * 删除已有纹理并重置状态
	 */
	public void reset() {
		if(textures!=null){
			Object[] index = textures.keySet().toArray();
			for (int i = 0; i < index.length; i++) {
				// 删除纹理
				int textureId = getTextureId((String) index[i]);
				engine.getRenderContext().deleteTexture(textureId);
			}
		}
		textures = new HashMap<String, Texture>();
		filters = new HashMap<String, Boolean>();
		regions = new HashMap<String, TextureRegion>();
	}

	public Texture createTexture(Bitmap bitmap, String texId, boolean filterNearest) {
		// The flag is also passed on as mipmapEnabled; true selects min filter 9987 and false
		// 9729, and the mag filter is 9729 in both cases.
		return filterNearest ? this.createTexture(bitmap, texId, filterNearest, 9987, 9729)
				: this.createTexture(bitmap, texId, filterNearest, 9729, 9729);
	}

	public Texture createTexture(Bitmap bitmap, String texId,
			boolean mipmapEnabled, int minfilter,int magFlter, int format, int width, int height) {
		// Allocates an empty texture of the given format and size; unlike the bitmap overload, a
		// negative id throws, and the sizes come from the arguments.
		if (textures.containsKey(texId)) {
			throw new Error("Texture id \"" + texId + "\" already exists.");
		}
		int textureId=-1;
		if(engine.getRenderContext()!=null){
			textureId = engine.getRenderContext().createEmptyTexture(bitmap, mipmapEnabled, minfilter, magFlter, format,
					width, height);
		}
		Texture texture = new Texture(textureId, mipmapEnabled, minfilter,magFlter);
		if (textureId < 0) {
			throw new Error("addTextureId id \"" + texId + "\" gpu return ERROR_GLID.");
		}
		
		texture.width = width;
		texture.height = height;
		texture.name = texId;
		textures.put(texId, texture);
		filters.put(texId, mipmapEnabled);
		nextTextureId++;
		return texture;
	}
	
	
	/**
	 * @note 创建一个texture
	 * @param texId 纹理id
	 * @return 创建的纹理
	 */
	public Texture createTexture(Bitmap bitmap, String texId,boolean mipmapEnabled,int minfilter,int magFilter) {
		if (textures.containsKey(texId)) {
			throw new Error("Texture id \"" + texId + "\" already exists.");
		}
		int textureId=-1;
		// With no render context the id stays -1, and instead of throwing, the bitmap is kept on
		// the Texture.
		if(engine.getRenderContext()!=null){
			textureId = engine.getRenderContext().createTexture(bitmap, mipmapEnabled,minfilter,magFilter);
		}
		Texture texture = new Texture(textureId, mipmapEnabled, minfilter,magFilter);
		if (textureId < 0) {
			texture.setBitmap(bitmap);
		}
		
		// Size is taken from the bitmap, so bitmap must not be null.
		texture.width = bitmap.getWidth();
		texture.height = bitmap.getHeight();
		texture.name = texId;
		textures.put(texId, texture);
		filters.put(texId, mipmapEnabled);
		nextTextureId++;
		return texture;
	}

	public Texture createTexture(Bitmap bitmap, String texId) {
		return this.createTexture(bitmap, texId, false);
	}

	public void removeTexture(String id) {
		Texture texture = (Texture) textures.get(id);
		// Unknown names are ignored; regions are matched by identity with the removed Texture.
		if (texture != null) {
			// 删除纹理
			engine.getRenderContext().deleteTexture(texture.getGlId());
			// 删除索引
			textures.remove(id);
			filters.remove(id);
			
			//delete regions created by this texture.
			Iterator<Map.Entry<String, TextureRegion>> iterator = regions.entrySet().iterator();
			while(iterator.hasNext()){
				Map.Entry<String, TextureRegion> region = iterator.next();
				if(region.getValue().texture == texture){
					iterator.remove();
				}
			}
		}
	}

	public void updateTexture(Bitmap bitmap, String id) {
		Texture texture = (Texture) textures.get(id);
		// Unknown names are ignored rather than created, which is why TextPage checks getTexture
		// first. A size change triggers a full upload and records the new size; otherwise the
		// pixels are updated at offset 0,0.
		if (texture != null) {
			int textureId = texture.getGlId();
			if (texture.width != bitmap.getWidth()
					|| texture.height != bitmap.getHeight()) {
				engine.getRenderContext().uploadTexture(textureId, bitmap, 0,
						0, texture.mipmapEnabled);
				texture.width = bitmap.getWidth();
				texture.height = bitmap.getHeight();
			} else {
				engine.getRenderContext().updateTexture(textureId, bitmap, 0, 0,
						texture.mipmapEnabled);
			}
		}
	}

	/**
	 * id must be registered, since the lookup result is dereferenced directly.
	 */
	int getTextureId(String id) {
		return ((Texture) textures.get(id)).getGlId();
	}

	public Texture getTexture(String id) {
		return (Texture) textures.get(id);
	}

	public boolean hasTexture(String id) {
		return this.textures.containsKey(id);
	}

	public void checkTexture(RenderNode spr,TextureHandle textureHandle){
		Set<Map.Entry<String, Texture>> entrySet = textures.entrySet();
		boolean contain=false;
		for (Map.Entry<String, Texture> entry : entrySet) {
			Texture texture=entry.getValue();
			// Matches by identity; if the handle's texture is not registered, an
			// AndroidRuntimeException names the render node.
			if(texture==textureHandle.texture){
				contain=true;
				break;
			}
		}
		if (!contain) {
			throw new AndroidRuntimeException("check error texture not contain in texturemanager."+"RenderNode:"+spr.getName());
		}
	}
	
	public TextureRegion getRegion(String key) {
		return (TextureRegion) regions.get(key);
	}
	
	public void dump() {
		Log2.print("----------------------------------------------------------------------");
		Log2.print("| ndumpTextureList coutner:"+textures.size()+"                                        |");
		Log2.print("| Size kb              mip                                            |");
		Log2.print("| name                           map   w    h    size   id            |");
		Log2.print("| ------------------------------ ----- ---- ---- ------ --------      |");
		// dump texture
		Set<Map.Entry<String, Texture>> entrySet = textures.entrySet();
		int num=0;
		int wh=0;
		for (Map.Entry<String, Texture> entry : entrySet) {
			Texture texture = entry.getValue();
			wh +=texture.width*texture.height;
			// Size uses 4 bytes per pixel, so a 1024x256 texture shows 1024 KB.
			Log2.print("| "+TextFormat.pad(entry.getKey(), 30, true)+" "+TextFormat.pad(String.valueOf(texture.mipmapEnabled), 5, true)+" "
					+TextFormat.pad(String.valueOf(texture.width), 4, true)+" "+TextFormat.pad(String.valueOf(texture.height), 4, true)+" "
					+TextFormat.pad(String.valueOf(texture.width*texture.height*4/1024), 6, true)+" "+TextFormat.pad(String.valueOf(texture.getGlId()), 8, true)+"      | ");
			num++;
		}
		// Integer division, so a single 1024x256 texture totals 1 M, and anything under 1 MB
		// prints 0.
		Log2.print("| All Texture take "+wh*4/1024/1024+" M");
		Log2.print("----------------------------------------------------------------------");
	}

}
