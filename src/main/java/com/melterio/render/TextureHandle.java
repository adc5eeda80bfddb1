/*
 * Pairs a Texture with a name and pixel offsets; apply binds it through Texture.bind with the
 * given type and render function.
 */
package com.melterio.render;

public class TextureHandle {
	public Texture texture;
	int offsetX;
	int offsetY;
	String name;
	public TextureHandle(Texture texture,String name){
		this.texture = texture;
		this.name = name;
	}
	public void setOffsetX(int x){
		this.offsetX = x;
	}
	public void setOffsetY(int y){
		this.offsetY = y;
	}
	public void apply(int type,RenderFunction rf){
		texture.bind(type, rf);
	}
}
