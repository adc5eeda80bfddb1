/*
 * Adds texture, scale and rotation hooks to the theme parser; each one shown here does nothing or
 * returns null.
 */
package com.melterio.theme.parser;

import com.melterio.app.XContext;
import com.melterio.math.Vector3;
import com.melterio.render.Texture;
import com.melterio.icon.BaseTheme;

public class TextureResourceParser extends ResourceParser {

public TextureResourceParser(BaseTheme theme) {
	super(theme);

}


public void release() {
	
}



public Texture createTexture(XContext ctx, int w, int h) {
	return null;
}



public Vector3 getScale() {
	
	return null;
}



public Vector3 getRotation() {
	return null;
}

}
