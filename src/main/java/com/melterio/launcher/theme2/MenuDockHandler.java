/*
 * Caches menu-dock textures by drawable name. getTexture loads a name on its first request and
 * reuses it afterwards. applyRender with invalidate false hands each cached texture and its name
 * to DrawableTextures.refreshTexture, then notifies the listener if one is set.
 */
package com.melterio.launcher.theme2;

import java.util.HashMap;
import java.util.Set;

import com.melterio.app.XContext;
import com.melterio.icon.BaseTheme;
import com.melterio.render.Texture;
import com.melterio.theme.parser.TextureResourceParser;
import com.melterio.util.DrawableTextures;

public class MenuDockHandler extends TextureResourceParser {
	HashMap textures = new HashMap();
	
	public MenuDockHandler(BaseTheme theme) {
		super(theme);
	}

	public void applyRender(XContext surface, boolean invalidate) {
		if (invalidate == false) {
			for (String key: (Set<String>) textures.keySet()) {
				if (key != null) {
					DrawableTextures.refreshTexture(this, surface, (Texture) textures.get(key), key);
				}
			}
			if(this.listener != null) {
				listener.onThemeLoaded();
			}
		}
	}

	public Texture getTexture(XContext surface, String name, int w, int h) {
		Texture tex = (Texture) textures.get(name);
		// A GL id of -1 counts as a lost texture: it is removed from the surface and loaded again.
		if (tex != null && tex.getGlId() == -1) {
			surface.getInputHandler().removeTexture(name);
			tex = null;
		}
		if (tex == null) {
			tex = DrawableTextures.loadTextureIfMissing(this, surface, tex, name, w, h);
			textures.put(name, tex);
		}
		return tex;
	}
}
