package com.melterio.effects.particlesystem.particle;

/**
 * One live particle. Positions are in the emitter's local space, velocities in units per second,
 * life in seconds left.
 */
public class Particle {
    public float positionX, positionY, positionZ;
    public float velocityX, velocityY, velocityZ;
    public float colorR = 1.0F, colorG = 1.0F, colorB = 1.0F, colorA = 1.0F;
    public float size = 1.0F;
    public float life;
    public int imageIndex;
}
