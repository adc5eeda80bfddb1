/*
 * Particle initializer that gives each velocity a fixed x of speed times scale, a random y scaled
 * by spread, and a z of zero.
 */
package com.renrolin.gesture;

import com.melterio.effects.particlesystem.emitter.initializer.ParticleInitializer;
import com.melterio.effects.util.RandomUtils;
import com.melterio.math.Vector3;

public class VelocityInitializer
	implements ParticleInitializer
{

	public VelocityInitializer(float speed, float scale, float spread) {
		this.speed = speed;
		this.scale = scale;
		this.spread = spread;
	}

	@Override
	public void initialize(Vector3 vx) {
		// All three components are overwritten, so the earlier value of vx does not matter. For
		// example, speed 2 and scale 0.5 give x = 1.
		vx.x = speed * scale;
		vx.y = (spread * RandomUtils.nextFloat());
		vx.z = 0.0F;

	}

	@Override
	public ParticleInitializer copy() {
		VelocityInitializer vi;
		try {
			vi = (VelocityInitializer)super.clone();
			vi.scale = scale;
			vi.spread = spread;
		} catch (CloneNotSupportedException ex) {
			throw new AssertionError();
		}
		return vi;
	}
	
	private float speed;
	private float scale;
	private float spread;

}
