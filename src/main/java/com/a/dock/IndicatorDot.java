/*
 * A single page-indicator dot: a rectangle drawn in bucket 2 whose one material shows the theme's
 * dark dot texture, with its alpha wired to the DrawAlpha uniform.
 */
package com.a.dock;

import com.melterio.math.ByteColor;
import com.melterio.render.Material;
import com.melterio.util.MaterialUtil;
import com.melterio.view.Rectangle;
import com.melterio.app.XContext;

class IndicatorDot extends Rectangle {
	final PageIndicatorPanel owner;
	public IndicatorDot(PageIndicatorPanel o,XContext parent, float x, float y, float width, float height) {
		super(parent, x, y, width, height, 1, 1, new ByteColor(255, 0, 0, 255));
		owner = o;
		onBegin();
	}

	private void onBegin() {
		Material mat = MaterialUtil.createMaterial(this,
				"Common/MatDefs/Light/colorfilterpixmap.j3md",
				"DiffuseMap", owner.resources.createDotDark(getContext()), null);
		setAlphaMaterialId(0, mat.getUniformID("DrawAlpha"));
		setBucket(2);
		// The default materials are cleared first so the dot material is the only one left.
		materials().clear();
		materials().addMaterial(mat);
	}
}
