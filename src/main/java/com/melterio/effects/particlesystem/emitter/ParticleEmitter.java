/*
 * Sets up each new particle's position, life and start velocity from a box shape and the ranges
 * set through the setters. The fall affector is added to the affector list in the constructor,
 * ahead of anything addInfluencer appends. Its pull also fixes the direction of every start
 * velocity in initParticle. The point field is scratch space reused by each initParticle call.
 */
package com.melterio.effects.particlesystem.emitter;

import com.melterio.app.XContext;
import com.melterio.effects.particlesystem.core.ParticleSystem;
import com.melterio.effects.particlesystem.core.affector.FallAffector;
import com.melterio.effects.particlesystem.core.affector.ParticleAffector;
import com.melterio.effects.particlesystem.emitter.shape.BoxShape;
import com.melterio.effects.particlesystem.particle.Particle;
import com.melterio.effects.particlesystem.particle.ParticleMeshType;
import com.melterio.effects.util.RandomUtils;
import com.melterio.math.Vector3;

/**
 * Emits particles from a shape. A new particle lives lifeMin..lifeMax seconds and starts with a
 * speed of forceMin..forceMax along the way the fall influencer pulls; the fall influencer runs
 * first, then the added influencers.
 */
public class ParticleEmitter extends ParticleSystem {
    private final ParticleMeshType meshType;
    private final FallAffector fallInfluencer = new FallAffector();
    private int particlesPerEmission = 1;
    /** 1: emit continuously at the emission rate. */
    private int emissionMode = 1;
    private boolean useRandomEmissionPoint;
    private boolean useSequentialEmissionFace;
    private BoxShape shape;
    private final Vector3 emitterRange = new Vector3();
    private float lifeMin = 1.0F, lifeMax = 1.0F;
    private float forceMin, forceMax;
    private final Vector3 point = new Vector3();

    public ParticleEmitter(XContext xc, String name, ParticleMeshType type, int maxParticles) {
        super(xc, maxParticles);
        this.meshType = type;
        setName(name);
        // Added before any addInfluencer call can run, so it comes first in the list.
        affectors.add(fallInfluencer);
    }

    public void setParticlesPerEmission(int count) {
        this.particlesPerEmission = count;
    }

    @Override
    protected int getParticlesPerEmission() {
        return particlesPerEmission;
    }

    public void setEmissionMode(int mode) {
        this.emissionMode = mode;
    }

    /** true: a random point inside the shape; false: the shape's centre. */
    public void setUseRandomEmissionPoint(boolean value) {
        this.useRandomEmissionPoint = value;
    }

    public void setUseSequentialEmissionFace(boolean value) {
        this.useSequentialEmissionFace = value;
    }

    public void setShape(BoxShape shape) {
        this.shape = shape;
    }

    /** Random jitter (+-range per axis) added to each emission point. */
    public void setEmitterRange(Vector3 range) {
        // Components are copied, so later changes to the caller's vector do not change the jitter.
        emitterRange.x = range.x;
        emitterRange.y = range.y;
        emitterRange.z = range.z;
    }

    public void setLifeMin(float life) {
        this.lifeMin = life;
    }

    public void setLifeMax(float life) {
        this.lifeMax = life;
    }

    public void setForceMin(float force) {
        this.forceMin = force;
    }

    public void setForceMax(float force) {
        this.forceMax = force;
    }

    /** Per-axis size of each particle's triangle. */
    public void setSeparateScale(float x, float y, float z) {
        scaleX = x;
        scaleY = y;
        scaleZ = z;
    }

    public void addInfluencer(ParticleAffector affector) {
        affectors.add(affector);
    }

    public FallAffector getFallInfluencer() {
        return fallInfluencer;
    }

    @Override
    protected void initParticle(Particle p) {
        // Base point: the origin with no shape, otherwise a random point in the box or its centre.
        // The offset and a per-axis jitter in [-range, range) are then added.
        if (shape == null) {
            point.x = point.y = point.z = 0;
        } else if (useRandomEmissionPoint) {
            shape.getRandomPoint(point);
        } else {
            shape.getCenter(point);
        }
        p.positionX = point.x + offsetX + RandomUtils.computeDirection(emitterRange.x);
        p.positionY = point.y + offsetY + RandomUtils.computeDirection(emitterRange.y);
        p.positionZ = point.z + offsetZ + RandomUtils.computeDirection(emitterRange.z);
        // Uniform in [lifeMin, lifeMax); equal bounds, as by default, give every particle exactly
        // that life.
        p.life = lifeMin + (lifeMax - lifeMin) * RandomUtils.nextFloat();
        float force = forceMin + (forceMax - forceMin) * RandomUtils.nextFloat();
        Vector3 pull = fallInfluencer.getPull();
        float length = pull.length();
        // Dividing by the pull's length makes the speed equal force: pull (0, -9.8, 0) and force 2
        // give velocity (0, -2, 0). With zero pull the division is skipped and the velocity stays
        // zero, since every pull component is zero.
        if (length > 0) {
            force /= length;
        }
        p.velocityX = pull.x * force;
        p.velocityY = pull.y * force;
        p.velocityZ = pull.z * force;
    }
}
