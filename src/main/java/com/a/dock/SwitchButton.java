/*
 * Two-state switch rectangle that shows one of three texture materials (selected, unselected or
 * disabled) by swapping the single material in its list and pointing the UVs at the matching slot
 * of uvs. A tap end either goes to a SwitchStateListener or toggles the switch directly.
 * setChecked stores the state, calls updateState to swap materials or run the optional
 * TextureAnimator, and notifies the SwitchChangeListener. setEnable defers its redraw to a scene
 * task, SwitchRedrawTask, which calls updateState without animation. Alpha is applied through each
 * material's DrawAlpha uniform.
 */
package com.a.dock;

import com.renrolin.gesture.DragHandler;
import com.melterio.animation.AnimationListener;
import com.melterio.animation.TextureAnimator;
import com.melterio.app.XContext;
import com.melterio.input.target.gesture.tap.TapEvent;
import com.melterio.math.ByteColor;
import com.melterio.math.Vector3;
import com.melterio.render.Material;
import com.melterio.render.Texture;
import com.melterio.util.MaterialUtil;
import com.melterio.view.Rectangle;

public class SwitchButton extends Rectangle implements DragHandler {
	/**
	 * When set, tap ends go only to this listener and the switch does not toggle itself.
	 */
	private SwitchStateListener clickListener;
	private TextureAnimator animator;
	boolean selected = false;
	private SwitchChangeListener listener;
	/**
	 * A state change plays the texture animation instead of swapping materials only when this is
	 * true and an animator exists.
	 */
	private boolean autoAnimate = false;
	private boolean enabled;
	private Material disabledMaterial;
	/**
	 * Re-entry guard around notification: a listener that calls setChecked again changes the state
	 * but is not notified a second time.
	 */
	private boolean animating;
	private AnimationListener animListener;
	Material unselectedMaterial;
	Material selectedMaterial;
	// UVs of the selected, unselected and disabled states at offsets 0, 4 and 8.
	float[] uvs;
	/**
	 * Last value given to setAlpha; updateState reapplies it to both materials while the switch is
	 * enabled.
	 */
	private float alphaValue = 1.0f;

	public SwitchButton(final XContext xContext, final float width, final float height, final Texture selectedTexture, final Texture unselectedTexture, final Texture disabledTexture) {
		super(xContext, 0.0f, 0.0f, fixWidth(width), fixHeight(height), 1, 1, new ByteColor(0, 0, 255, 255));
		this.enabled = true;
		this.uvs = new float[12];
		// Each of the three UV slots is filled from the rectangle's current UVs.
		this.getUvs(this.uvs, 0);
		this.getUvs(this.uvs, 4);
		this.getUvs(this.uvs, 8);
		this.setTextures(selectedTexture, unselectedTexture, disabledTexture);
		this.colorMaterialEnabled(false);
		// Starts unselected, with the unselected material and UV slot 4, matching selected =
		// false.
		this.materials().addMaterial(this.unselectedMaterial);
		this.updateUVs(this.uvs, 4);
	}

	public void setTextures(final Texture selectedTexture, final Texture unselectedTexture, final Texture disabledTexture) {
		if (selectedTexture != null) {
			this.selectedMaterial = MaterialUtil.createTextureMaterial(this.mXContext, "Common/MatDefs/Light/alphapixmap.j3md", selectedTexture, "DiffuseMap");
		}
		if (unselectedTexture != null) {
			this.unselectedMaterial = MaterialUtil.createTextureMaterial(this.mXContext, "Common/MatDefs/Light/alphapixmap.j3md", unselectedTexture, "DiffuseMap");
		}
		if (disabledTexture != null) {
			this.disabledMaterial = MaterialUtil.createTextureMaterial(this.mXContext, "Common/MatDefs/Light/alphapixmap.j3md", disabledTexture, "DiffuseMap");
		}
	}

	public boolean isChecked() {
		return this.selected;
	}

	public void toggle() {
		// Ignored while the texture animation is running, so taps cannot flip the state
		// mid-animation.
		if (this.animator == null || !this.animator.isRunning()) {
			this.setChecked(!this.selected);
		}
	}

	public void setChecked(final boolean checked) {
		// Setting the current value again is ignored.
		if (this.selected != checked) {
			this.selected = checked;
			this.updateState(true);
			this.mXContext.requestRender();
			if (!this.animating) {
				this.animating = true;
				if (this.listener != null) {
					this.listener.onSwitchChanged(this, this.selected);
				}
				this.animating = false;
			}
		}
	}

	final void updateState(final boolean animate) {
		// Both the selected and unselected materials must exist or these calls throw
		// NullPointerException; only the disabled material is optional.
		final int uniformID = this.selectedMaterial.getUniformID("DrawAlpha");
		final int uniformID2 = this.unselectedMaterial.getUniformID("DrawAlpha");
		// If disabled and a disabled material exists, show it with UV slot 8 and stop there; if
		// disabled without one, give the unselected material 0.3 and continue with the normal
		// state logic.
		if (!this.enabled) {
			if (this.disabledMaterial != null) {
				this.materials().clear();
				this.materials().addMaterial(this.disabledMaterial);
				this.updateUVs(this.uvs, 8);
				return;
			}
			this.unselectedMaterial.setFloatValue(uniformID, 0.3f);
		} else {
			this.selectedMaterial.setFloatValue(uniformID, this.alphaValue);
			this.unselectedMaterial.setFloatValue(uniformID2, this.alphaValue);
		}
		if (this.selected) {
			// Swaps materials directly unless autoAnimate is on, an animator exists and the caller
			// asked for animation; SwitchRedrawTask always passes false.
			if (!this.autoAnimate || this.animator == null || !animate) {
				this.materials().clear();
				this.materials().addMaterial(this.selectedMaterial);
				this.updateUVs(this.uvs, 0);
			} else {
				// Selecting plays the animation forward; deselecting plays it in reverse.
				this.animator.start();
			}
		} else if (!this.autoAnimate || this.animator == null || !animate) {
			this.materials().clear();
			this.materials().addMaterial(this.unselectedMaterial);
			this.updateUVs(this.uvs, 4);
		} else {
			this.animator.reverse();
		}
	}

	/**
	 * Stops and replaces any earlier animator. The SwitchAnimationListener is created once and
	 * attached to every new animator.
	 */
	public void playAnimation(final String textureName, final float startU, final float startV, final float dU, final float dV, final int frames, final float duration) {
		if (this.animator != null) {
			this.animator.stop();
		}
		this.animator = new TextureAnimator(this, textureName, startU, startV, dU, dV, frames, duration);
		if (this.animListener == null) {
			this.animListener = new SwitchAnimationListener(this);
			// A loop count of 0 is set only on the animator built together with the listener, that
			// is, the first one.
			this.animator.setLoopCount(0);
		}
		this.animator.setListener(this.animListener);
	}

	public void setAnimateOnToggle(final boolean autoAnimate) {
		this.autoAnimate = autoAnimate;
	}

	static float fixWidth(final float width) {
		// Sizes strictly between 0 and 1 are raised to 1: 0.5 becomes 1.0, while 0 and 2.5 pass
		// through unchanged.
		return (width > 0.0f && width < 1.0f) ? 1.0f : width;
	}

	static float fixHeight(final float height) {
		return (height > 0.0f && height < 1.0f) ? 1.0f : height;
	}

	@Override
	public void resize(final float width, final float height) {
		super.resize(width, height);
	}

	public boolean isSwitchEnabled() {
		return this.enabled;
	}

	@Override
	public void setEnable(final boolean enabled) {
		// Only a real change schedules work, and the redraw runs later as a persistent scene task
		// rather than right away.
		if (enabled != this.isSwitchEnabled()) {
			this.enabled = enabled;
			final SwitchRedrawTask switchRedrawTask = new SwitchRedrawTask(this);
			this.mXContext.getScene().addPersistentTask(switchRedrawTask);
			this.mXContext.requestRender();
		}
	}

	@Override
	public boolean onTapDown(final TapEvent tapEvent, final Vector3 vector3) {
		// Tap down and tap up are not consumed; only the tap end is handled, and only while the
		// switch is enabled.
		return false;
	}

	@Override
	public boolean onTapEnd(final TapEvent tapEvent, final Vector3 vector3) {
		if (this.enabled) {
			if (this.clickListener != null) {
				// The listener gets the current state and the switch does not change, so any
				// change is left to the listener.
				this.clickListener.onSwitchStateChanged(this, this.isChecked());
			} else {
				this.toggle();
			}
		}
		return true;
	}

	@Override
	public boolean onTapUp(final TapEvent tapEvent, final Vector3 vector3) {
		return false;
	}

	public void setClickListener(final SwitchStateListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void setAlpha(final float alpha) {
		this.alphaValue = alpha;
		// Only the material for the current state is updated; the other one gets alphaValue on the
		// next updateState while enabled.
		if (this.selected) {
			final int uniformID = this.selectedMaterial.getUniformID("DrawAlpha");
			this.selectedMaterial.setFloatValue(uniformID, this.alphaValue);
		} else {
			if (!this.enabled && alpha > 0.3f) {
			}
			final int uniformID = this.unselectedMaterial.getUniformID("DrawAlpha");
			this.unselectedMaterial.setFloatValue(uniformID, this.alphaValue);
		}
	}

	@Override
	public float getAlpha() {
		return this.alphaValue;
	}

	@Override
	public void destroy() {
		// Releases the texture animator before the base class destroys the node.
		if (this.animator != null) {
			this.animator.release();
		}
		super.destroy();
	}
}
