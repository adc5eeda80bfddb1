package com.melterio.effects.particlesystem.particle;

/**
 * How a particle is drawn: Triangle draws each particle as one triangle.
 */
public enum ParticleMeshType {
    Triangle
}
