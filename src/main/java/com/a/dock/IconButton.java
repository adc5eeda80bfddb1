/*
 * Toggleable button drawn as an icon rectangle, optionally over a back rectangle, with a
 * ButtonTouchArea that calls toggle on tap end. toggle goes through setChecked, which stores the
 * new state, runs the onCheckedChanged hook for subclasses, requests a render and notifies the
 * ToggleListener. setAlpha writes the DrawAlpha uniform of whichever materials exist instead of a
 * base alpha. Size changes are passed on to the icon only.
 */
package com.a.dock;

import com.melterio.app.XContext;
import com.melterio.launcher.data.LayoutConfig;
import com.melterio.math.ByteColor;
import com.melterio.render.Material;
import com.melterio.render.Texture;
import com.melterio.util.MaterialUtil;
import com.melterio.view.Rectangle;

public class IconButton extends Rectangle {
	protected boolean selected = false;
	protected boolean notifying;
	protected Material backMaterial;
	Rectangle icon;
	Rectangle back;
	private ToggleListener listener;
	private Material iconMaterial;

	public IconButton(final XContext xContext, final float width, final float height, final Texture backTexture, final Texture iconTexture) {
		super(xContext, 0.0f, 0.0f, width, height, 1, 1, new ByteColor(0, 0, 255, 255));
		// With a back texture, the back rectangle is the touch area, sized to
		// LayoutConfig.dockIconSize, and the icon is a plain rectangle; without one, the icon
		// itself becomes the touch area.
		if (backTexture != null) {
			// A z of 0.2 offsets the icon from the back, which sits at z 0.
			this.icon = new Rectangle(xContext, 0.0f, 0.0f, 0.2f, width, height, 1, 1, new ByteColor(0, 0, 255, 255));
			this.back = new ButtonTouchArea(this, xContext, 0.0f, 0.0f, 0.0f, LayoutConfig.dockIconSize, LayoutConfig.dockIconSize, 1, 1, new ByteColor(0, 0, 255, 255));
			this.back.setBucket(2);
			this.back.setTouchable(false);
			this.setBucket(2);
			this.backMaterial = MaterialUtil.createMaterial(this.back, "Common/MatDefs/Light/colorfilterpixmap.j3md", "DiffuseMap", backTexture, null);
			this.back.setName("Button-back");
			this.addChild(this.back);
		} else {
			this.icon = new ButtonTouchArea(this, xContext, 0.0f, 0.0f, 0.2f, width, height, 1, 1, new ByteColor(0, 0, 255, 255));
		}
		this.icon.setBucket(2);
		this.setBucket(2);
		if (iconTexture != null) {
			this.iconMaterial = MaterialUtil.createMaterial(this.icon, "Common/MatDefs/Light/colorfilterpixmap.j3md", "DiffuseMap", iconTexture, null);
		}
		this.icon.setName("button-icon");
		this.addChild(this.icon);
	}

	public void toggle() {
		this.setChecked(!this.selected);
	}

	public void setChecked(final boolean checked) {
		// Setting the current value again does nothing: no hook call, render request or listener
		// call.
		if (this.selected != checked) {
			this.selected = checked;
			this.onCheckedChanged();
			this.mXContext.requestRender();
			// Guards against re-entrant notification when the listener changes the state again.
			if (!this.notifying) {
				this.notifying = true;
				if (this.listener != null) {
					this.listener.onToggled(this, this.selected);
				}
				this.notifying = false;
			}
		}
	}

	protected void onCheckedChanged() {
	}

	public void setListener(final ToggleListener listener) {
		this.listener = listener;
	}

	@Override
	public void resize(final float width, final float height) {
		super.resize(width, height);
	}

	@Override
	public void setAlpha(final float alpha) {
		// iconMaterial exists only when an icon texture was given, so without one the icon's alpha
		// is left alone.
		if (this.iconMaterial != null) {
			this.iconMaterial.setFloatValue(this.iconMaterial.getUniformID("DrawAlpha"), alpha);
		}
		// back and backMaterial are both assigned only in the back-texture branch, so checking
		// back also guards backMaterial.
		if (this.back != null) {
			this.backMaterial.setFloatValue(this.backMaterial.getUniformID("DrawAlpha"), alpha);
		}
	}

	@Override
	protected void onSizeChanged(final float width, final float height) {
		super.onSizeChanged(width, height);
		// Only the icon follows the new size; the back keeps its dockIconSize dimensions.
		this.icon.resize(width, height);
	}
}
