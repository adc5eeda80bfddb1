/*
 * A one-shot gesture state that reports itself finished and not held. On release it takes down
 * every particle layer the view holds: each layer's begin effect is set to zero intensity and
 * disabled, the layer is removed from the view and unregistered from the scene's particle system,
 * and then the group list is emptied.
 */
package com.renrolin.gesture;

import com.melterio.input.pick.GestureState;

class ClearAnimationState implements GestureState {
	final ParticleView folder;

	ClearAnimationState(ParticleView l) {
		folder = l;
	}

	@Override
	public boolean isFinished() {
		return true;
	}

	@Override
	public boolean isHeld() {
		return false;
	}

	@Override
	public void release() {

		// clear the previous animations.
		if (folder.particleGroups != null && !folder.particleGroups.isEmpty()) {

			// Every group's layers are taken down and the list is cleared.
			for (int j = 0; j < folder.particleGroups.size(); j++) {

				// Each group is stored as a ParticleLayer array, so it is cast before indexing.
				for (int i = 0; i < ((ParticleLayer[]) folder.particleGroups.get(j)).length; i++) {
					ParticleLayer layer = ((ParticleLayer[]) folder.particleGroups.get(j))[i];
					layer.onBegin().setIntensity(0.0F);
					layer.onBegin().setEnable(false);
					folder.removeChild(layer);
					folder.scene2.getParticleSystem().unregister(layer.onBegin());
				}
			}
			folder.particleGroups.clear();
		}
	}
}
