package com.melterio.effects.particlesystem.core.runtime;

import com.melterio.app.XContext;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The per-XContext particle runtime: updates every registered emitter once per frame (through the
 * context's AnimatorManager).
 */
public class ParticleSystem {
    private final XContext context;
    private final CopyOnWriteArrayList<com.melterio.effects.particlesystem.core.ParticleSystem> systems =
            new CopyOnWriteArrayList<com.melterio.effects.particlesystem.core.ParticleSystem>();

    private ParticleSystem(XContext context) {
        this.context = context;
    }

    public static ParticleSystem create(XContext context) {
        return new ParticleSystem(context);
    }

    public void register(com.melterio.effects.particlesystem.core.ParticleSystem system) {
        systems.addIfAbsent(system);
        context.requestRender();
    }

    public void unregister(com.melterio.effects.particlesystem.core.ParticleSystem system) {
        systems.remove(system);
    }

    /**
     * Returns true while any registered emitter still emits or has live particles.
     */
    public boolean update(float seconds) {
        boolean alive = false;
        for (com.melterio.effects.particlesystem.core.ParticleSystem system : systems) {
            if (system.update(seconds)) {
                alive = true;
            }
        }
        return alive;
    }

    public void release() {
        systems.clear();
    }
}
