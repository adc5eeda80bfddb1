/*
 * Animation listener for SwitchButton's texture animation that acts only on cancel. It drops the
 * animated material and restores the static material and UVs for the current state: slot 0 of uvs
 * when selected, slot 4 when not.
 */
package com.a.dock;

import com.melterio.animation.AnimationListener;
import com.melterio.animation.TextureAnimator;

class SwitchAnimationListener implements AnimationListener {
	final SwitchButton owner;

	SwitchAnimationListener(final SwitchButton owner) {
		this.owner = owner;
	}

	@Override
	public void onStart(final TextureAnimator textureAnimator) {
	}

	@Override
	public void onEnd(final TextureAnimator textureAnimator) {
	}

	@Override
	public void onCancel(final TextureAnimator textureAnimator) {
		if (this.owner.selected) {
			this.owner.materials().clear();
			this.owner.materials().addMaterial(this.owner.selectedMaterial);
			this.owner.updateUVs(this.owner.uvs, 0);
		} else {
			this.owner.materials().clear();
			this.owner.materials().addMaterial(this.owner.unselectedMaterial);
			this.owner.updateUVs(this.owner.uvs, 4);
		}
	}

	@Override
	public void onRepeat(final TextureAnimator textureAnimator) {
	}
}
