/*
 * A rectangle inside a Texture labelled with text; fillRect writes u, v, width and height into the
 * caller's array, or into a new four-element array when given null.
 */
package com.melterio.render;

public class TextureRegion {
	float width,height,u,v;
	Texture texture;
	String text;
	
	public Texture getTexture(){
		return texture;
	}
	public float[] fillRect(float[] rect){
		if(rect == null){
			rect = new float[4];
		}
		rect[0] = u;
		rect[1] = v;
		rect[2] = width;
		rect[3] = height;
		return rect;
	}
	
	@Override
	public String toString() {
		// text and texture are used directly, so both must be set before calling toString.
		StringBuffer buffer = new StringBuffer(text);
		buffer.append(" u = ");
		buffer.append(u);
		buffer.append(" v = ");
		buffer.append(v);
		buffer.append(" w = ");
		buffer.append(width);
		buffer.append(" h = ");
		buffer.append(height);
		buffer.append(" TextureId = ");
		buffer.append(texture.getGlId());
		return buffer.toString();
	}
}
