/*
 * Rectangle base class that carries two integers, a public position and an index behind a getter
 * and setter, both starting at -1 until assigned.
 */
package com.a.dock;

import com.melterio.app.XContext;
import com.melterio.math.ByteColor;
import com.melterio.view.Rectangle;

public abstract class IndexedView extends Rectangle {
	public int position = -1;
	protected int index = -1;

	public IndexedView(XContext definition, float x, float y,
			float width, float height, int structure, int slices,
			ByteColor color) {
		super(definition, x, y, width, height, structure, slices, color);
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int i) {
		index = i;
	}
}
