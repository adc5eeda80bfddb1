/*
 * A rectangle node whose material is rebuilt from one alpha-pixmap material definition, either
 * from an alpha value or from a texture. setAlphaTint remembers the last alpha it applied, so an
 * unchanged value costs nothing and a changed one first releases the previous pixmap. Both setters
 * need the context captured at construction and request a redraw afterwards.
 */
package com.melterio.launcher.dock;

import com.melterio.app.XContext;
import com.melterio.math.ByteColor;
import com.melterio.render.Texture;
import com.melterio.util.MaterialUtil;
import com.melterio.view.Rectangle;

import junit.framework.Assert;

public class AlphaPixmapRect extends Rectangle {

	/**
	 * Integer.MIN_VALUE means no pixmap has been applied yet, so the first setAlphaTint call has
	 * nothing to release.
	 */
	private int alphaValue = Integer.MIN_VALUE;
	private XContext scene3;
	public AlphaPixmapRect(XContext scene, float width, float height) {
		super(scene, 0, 0, width, height, 1, 1, new ByteColor(255, 0, 0, 255));
		this.scene3 = scene;
	}

	public AlphaPixmapRect(XContext scene) {
		this(scene, 0.1f, 0.1f);
	}

	public void setAlphaTint(int alpha) {
		Assert.assertNotNull(scene3);
		// Calling with the same alpha twice, for example 128 then 128, returns without touching
		// the material or redrawing.
		if (this.alphaValue != alpha) {
			if (this.alphaValue != Integer.MIN_VALUE) {
				MaterialUtil.releasePixmap(scene3, this.alphaValue);
			}
			MaterialUtil.applyPixmap(scene3, this, alpha, null,
					"Common/MatDefs/Light/alphapixmap.j3md");
			this.alphaValue = alpha;
			scene3.requestRender();
		}
	}

	/**
	 * Sets the base texture to be used.
	 * 
	 * @param texture
	 *            the texture to be used.
	 */
	public void setTexture(Texture texture) {
		Assert.assertNotNull(scene3);
		MaterialUtil.createMaterial(this, "Common/MatDefs/Light/alphapixmap.j3md",
				"DiffuseMap", texture, null);
		scene3.requestRender();
	}

	@Override
	public void setBucket(int layer) {
		super.setBucket(layer);
		onLayerChanged(layer);
	}

}
