package com.melterio.effects.particlesystem.core.affector;

import com.melterio.effects.particlesystem.core.ParticleSystem;
import com.melterio.effects.particlesystem.particle.Particle;

/**
 * Changes a live particle once per frame, before it moves by its velocity.
 */
public abstract class ParticleAffector {
    public ParticleAffector() {
    }

    /**
     * @param seconds time since the last frame.
     * @return the particle to keep.
     */
    public abstract Particle affect(ParticleSystem system, Particle p, float seconds);
}
