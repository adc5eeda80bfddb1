/*
 * Accelerates particles along the negated direction vector scaled by magnitude. setDirection
 * copies the given vector's components, getPull returns that per-second change as a new vector,
 * and affect applies it to a particle's velocity scaled by the frame time.
 */
package com.melterio.effects.particlesystem.core.affector;

import com.melterio.effects.particlesystem.core.ParticleSystem;
import com.melterio.effects.particlesystem.particle.Particle;
import com.melterio.math.Vector3;

/**
 * Gravity: pulls every particle against its direction, by magnitude units per second squared.
 */
public class FallAffector extends ParticleAffector {
    private final Vector3 direction = new Vector3();
    private float magnitude;

    public void setMagnitude(float magnitude) {
        this.magnitude = magnitude;
    }

    public void setDirection(Vector3 direction) {
        this.direction.x = direction.x;
        this.direction.y = direction.y;
        this.direction.z = direction.z;
    }

    /** The direction particles fall along, scaled by magnitude. */
    public Vector3 getPull() {
        return new Vector3(-direction.x * magnitude, -direction.y * magnitude, -direction.z * magnitude);
    }

    @Override
    public Particle affect(ParticleSystem system, Particle p, float seconds) {
        // Direction is not normalised, so its length also scales the pull; e.g. direction (0, 1,
        // 0), magnitude 9.8 and 0.5 s lower velocityY by 4.9.
        p.velocityX -= direction.x * magnitude * seconds;
        p.velocityY -= direction.y * magnitude * seconds;
        p.velocityZ -= direction.z * magnitude * seconds;
        return p;
    }
}
