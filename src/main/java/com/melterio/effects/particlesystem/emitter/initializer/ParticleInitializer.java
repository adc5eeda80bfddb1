package com.melterio.effects.particlesystem.emitter.initializer;

import com.melterio.math.Vector3;

/**
 * Gives a new particle its start velocity. Cloneable, so copy() can use Object.clone().
 */
public interface ParticleInitializer extends Cloneable {
    void initialize(Vector3 velocityOut);

    ParticleInitializer copy();
}
