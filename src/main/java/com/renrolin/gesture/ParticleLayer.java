/*
 * Unit-sized rectangle holding a particle system as its child; onEnd registers that system with
 * the context's getParticleSystem() object, hide2 unregisters it, and onBegin only returns it.
 */
package com.renrolin.gesture;

import com.melterio.effects.particlesystem.core.ParticleSystem;
import com.melterio.view.Rectangle;

public class ParticleLayer extends Rectangle
{
    ParticleSystem particleSystem;

    public ParticleLayer(ParticleSystem particleSystem)
    {
        super(particleSystem.mXContext, 1.0F, 1.0F, 1, 1);

        this.particleSystem = particleSystem;
        addChild(particleSystem);
    }

    public ParticleSystem onBegin()
    {
        return particleSystem;

    }

    public void onEnd()
    {
        particleSystem.mXContext.getParticleSystem().register(particleSystem);
    }

    public void hide2()
    {
        particleSystem.mXContext.getParticleSystem().unregister(particleSystem);

    }

}
