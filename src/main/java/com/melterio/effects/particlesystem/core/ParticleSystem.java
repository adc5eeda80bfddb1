package com.melterio.effects.particlesystem.core;

import com.melterio.app.XContext;
import com.melterio.effects.particlesystem.core.affector.ParticleAffector;
import com.melterio.effects.particlesystem.particle.Particle;
import com.melterio.math.Color;
import com.melterio.mesh.Mesh;
import com.melterio.view.XView;

import java.util.ArrayList;

/**
 * A particle emitter node. Once registered with the context's runtime ParticleSystem it is updated
 * every frame: it emits emissionRate x intensity emissions per second while enabled, ages its
 * particles, runs the affectors, moves each particle by its velocity and rewrites its mesh, one
 * triangle per particle.
 */
public abstract class ParticleSystem extends XView {
    protected final Particle[] particles;
    protected int liveCount;
    protected final ArrayList<ParticleAffector> affectors = new ArrayList<ParticleAffector>();
    private final Color color = new Color(1.0F, 1.0F, 1.0F, 1.0F);
    private float emissionRate;
    private float intensity = 1.0F;
    private float pendingEmissions;
    protected float offsetX, offsetY, offsetZ;
    protected float scaleX = 1.0F, scaleY = 1.0F, scaleZ = 1.0F;

    protected ParticleSystem(XContext xc, int maxParticles) {
        super(xc, maxParticles * 3, maxParticles, true, false, true);
        particles = new Particle[maxParticles];
        for (int i = 0; i < maxParticles; i++) {
            particles[i] = new Particle();
        }
        Mesh mesh = getMesh();
        for (int i = 0; i < maxParticles; i++) {
            short a = mesh.addVertex(0, 0, 0, 0, 0, 0, 0, 1, (short) 255, (short) 255, (short) 255, (short) 0);
            short b = mesh.addVertex(0, 0, 0, 1, 0, 0, 0, 1, (short) 255, (short) 255, (short) 255, (short) 0);
            short c = mesh.addVertex(0, 0, 0, 0.5F, 1, 0, 0, 1, (short) 255, (short) 255, (short) 255, (short) 0);
            mesh.faces().add(a, b, c);
        }
    }

    /** Sets up a newly emitted particle: position, velocity, life, size. */
    protected abstract void initParticle(Particle p);

    public Color getColor() {
        return color;
    }

    /** Emissions per second. */
    public void setEmissionRate(float rate) {
        this.emissionRate = rate;
    }

    /** Scales the emission rate; 0 silences the emitter. */
    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    /** Added to every emission point. */
    public void setOffset(float x, float y, float z) {
        offsetX = x;
        offsetY = y;
        offsetZ = z;
    }

    protected int getParticlesPerEmission() {
        return 1;
    }

    /**
     * Advances the particles by seconds. Returns true while particles live or the emitter emits.
     */
    public boolean update(float seconds) {
        boolean emitting = getEnable() && emissionRate * intensity > 0;
        if (emitting) {
            pendingEmissions += emissionRate * intensity * seconds;
            while (pendingEmissions >= 1.0F) {
                pendingEmissions -= 1.0F;
                for (int n = 0; n < getParticlesPerEmission() && liveCount < particles.length; n++) {
                    Particle p = particles[liveCount++];
                    p.colorR = color.red;
                    p.colorG = color.green;
                    p.colorB = color.blue;
                    p.colorA = color.alpha;
                    p.size = 1.0F;
                    p.imageIndex = 0;
                    initParticle(p);
                }
            }
        }
        for (int i = 0; i < liveCount; i++) {
            Particle p = particles[i];
            p.life -= seconds;
            if (p.life <= 0) {
                // The last live particle takes the dead one's slot.
                particles[i] = particles[--liveCount];
                particles[liveCount] = p;
                i--;
                continue;
            }
            for (int k = 0; k < affectors.size(); k++) {
                p = affectors.get(k).affect(this, p, seconds);
            }
            particles[i] = p;
            p.positionX += p.velocityX * seconds;
            p.positionY += p.velocityY * seconds;
            p.positionZ += p.velocityZ * seconds;
        }
        updateMesh();
        return emitting || liveCount > 0;
    }

    private void updateMesh() {
        Mesh mesh = getMesh();
        for (int i = 0; i < particles.length; i++) {
            Particle p = particles[i];
            float w = i < liveCount ? p.size * scaleX / 2.0F : 0;
            float h = i < liveCount ? p.size * scaleY / 2.0F : 0;
            short r = (short) (p.colorR * 255), g = (short) (p.colorG * 255), b = (short) (p.colorB * 255);
            short a = i < liveCount ? (short) (p.colorA * 255) : 0;
            mesh.updateVertex(i * 3, p.positionX - w, p.positionY - h, p.positionZ, 0, 0, 0, 0, 1, r, g, b, a);
            mesh.updateVertex(i * 3 + 1, p.positionX + w, p.positionY - h, p.positionZ, 1, 0, 0, 0, 1, r, g, b, a);
            mesh.updateVertex(i * 3 + 2, p.positionX, p.positionY + h, p.positionZ, 0.5F, 1, 0, 0, 1, r, g, b, a);
        }
        mesh.updateVertices();
    }
}
