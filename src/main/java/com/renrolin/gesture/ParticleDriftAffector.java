/*
 * Particle affector that nudges each particle's X velocity by driftStrength times seconds, signed
 * by RandomUtils.computeDirection of its Y and flipped at random, recolors it with the system
 * color, picks image and size by depth, and cuts the life of particles past the screen edges. When
 * drift is enabled, driftStrength follows a repeating 1000 ms int animation through 1, 25, 1.
 */
package com.renrolin.gesture;

import android.util.DisplayMetrics;

import com.melterio.animation.ValueAnimator;
import com.melterio.app.XContext;
import com.melterio.effects.util.RandomUtils;
import com.melterio.effects.particlesystem.core.ParticleSystem;
import com.melterio.effects.particlesystem.core.affector.ParticleAffector;
import com.melterio.effects.particlesystem.particle.Particle;
import com.melterio.math.Color;

import java.util.Random;

public class ParticleDriftAffector extends ParticleAffector {
    private ValueAnimator driftTimer = null;
    float driftStrength = 1.0F;
    private XContext context = null;
    private Random random = null;
    private DisplayMetrics displayMetrics = null;

    public ParticleDriftAffector(XContext context) {
        super();
        this.context = context;
        this.random = new Random(System.currentTimeMillis());
        this.displayMetrics = context.getActivity().getResources().getDisplayMetrics();
        createTimer();
    }

    /**
     * createTimer runs in the constructor, so the timer exists before this can start or cancel it.
     */
    public void setDriftEnabled(boolean value)
    {
        if(value)
        {
            driftTimer.start();
        }
        else
        {
            driftTimer.cancel();
        }
    }

    private void createTimer()
    {
        driftTimer = ValueAnimator.ofInt(context, new int[] {1, 25, 1});
        // -1 repeats forever; each frame, DriftStrengthListener copies the value into
        // driftStrength.
        driftTimer.setRepeatCount(-1);
        driftTimer.addUpdateListener(new DriftStrengthListener(this));
        driftTimer.addListener(new DriftTimerListener(this));
        driftTimer.setDuration(1000L);
    }

    @Override
    public Particle affect(ParticleSystem system, Particle p, float seconds)
    {
        float yValue = RandomUtils.computeDirection(p.positionY);
        Color color = system.getColor();

        if(random.nextBoolean())
        {
            p.velocityX += Math.signum(yValue) * driftStrength * seconds;
        }
        else
        {
            p.velocityX += Math.signum(yValue) * -driftStrength * seconds;
        }

        p.colorA = 0.99999F;
        p.colorR = color.red;
        p.colorG = color.green;
        p.colorB = color.blue;
        float z = p.positionZ;

		// Size is multiplied on every call, so it compounds: two calls below z 300 leave 0.64 of
		// the size, while from z 800 each call grows it by 1.8.
		if(z < 300)
		{
			p.imageIndex = 0;
			p.size *= 0.8;
		}
		else if(300 <= z && z < 800)
		{
			p.imageIndex = 2;
			p.size *= 1.0;
		}
		else
		{
			p.imageIndex = 0;
			p.size *= 1.8;
		}

		// Particles more than a pixel past the left, right or bottom edge get a tiny life; those
		// with y below -50 are frozen instead.
		if(p.positionX > displayMetrics.widthPixels+1
		|| p.positionX < -1
		|| p.positionY > displayMetrics.heightPixels + 1)
		{
		    p.life = 0.00001F;
		}

		if(p.positionY < -50)
		{
		    p.velocityX = 0;
		    p.velocityY = 0;
		    p.velocityZ = 0;
		}

        return p;
    }

}
