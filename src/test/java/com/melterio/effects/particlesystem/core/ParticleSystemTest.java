/*
 * Runs one ParticleEmitter registered with the context's particle system over TestHost frames of
 * 1/32 s, checking how many particles live, how they move under the fall influencer and a drift
 * affector, and that unregistering freezes the emitter.
 */
package com.melterio.effects.particlesystem.core;

import static org.junit.Assert.assertEquals;

import com.melterio.animation.TestHost;
import com.melterio.effects.particlesystem.emitter.ParticleEmitter;
import com.melterio.effects.particlesystem.emitter.shape.BoxShape;
import com.melterio.effects.particlesystem.particle.Particle;
import com.melterio.effects.particlesystem.particle.ParticleMeshType;
import com.melterio.math.Vector3;
import com.renrolin.gesture.ParticleDriftAffector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParticleSystemTest {
    private static final float DT = 1f / 32f;

    @Test
    public void emitterEmitsAtItsRateMovesParticlesAndStopsOnceRemoved() {
        TestHost host = TestHost.create();
        ParticleEmitter emitter = new ParticleEmitter(host.context, "test", ParticleMeshType.Triangle, 20);
        // A zero-size box at the origin makes particles start at (0, 0, 0), so the positions
        // checked below are the distances moved.
        emitter.setShape(new BoxShape(new Vector3(0f, 0f, 0f), new Vector3(0f, 0f, 0f)));
        emitter.setLifeMin(0.1f);
        emitter.setLifeMax(0.1f);
        emitter.setForceMin(10f);
        emitter.setForceMax(10f);
        emitter.getFallInfluencer().setMagnitude(1f);
        emitter.getFallInfluencer().setDirection(new Vector3(0f, -1f, 0f));
        emitter.addInfluencer(new ParticleDriftAffector(host.context));
        // At 1/32 s per frame a rate of 32 per second gives one new particle each frame.
        emitter.setEmissionRate(32f);
        emitter.setEnable(true);
        host.context.getParticleSystem().register(emitter);

        host.drawFrames(2, DT);
        assertEquals(2, emitter.liveCount);
        // Worked for the first particle: speed 10 + 1/32 moves 0.31348, then 10 + 2/32 moves
        // 0.31445, about 0.62793 in y; the sideways drift comes to 1/1024.
        Particle p = emitter.particles[0];
        // Start speed 10 along the fall, gravity adds 1 per second, the particle moves by it.
        assertEquals((10f + DT) * DT + (10f + 2 * DT) * DT, p.positionY, 1e-5f);
        // Once off y 0 the drift pushes sideways by strength 1 per second.
        assertEquals(DT * DT, Math.abs(p.positionX), 1e-6f);

        host.drawFrames(1, DT);
        assertEquals(3, emitter.liveCount);
        // Each particle lives 0.1 s: from the fourth frame on one dies as one is born.
        host.drawFrames(5, DT);
        assertEquals(3, emitter.liveCount);

        // Once unregistered, frames no longer update the emitter: no particle is born or dies and
        // positions stay.
        host.context.getParticleSystem().unregister(emitter);
        float y = emitter.particles[0].positionY;
        host.drawFrames(4, DT);
        assertEquals(3, emitter.liveCount);
        assertEquals(y, emitter.particles[0].positionY, 0f);
    }
}
