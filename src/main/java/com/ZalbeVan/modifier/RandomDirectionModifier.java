package com.ZalbeVan.modifier;

import java.util.Random;

import org.anddev.andengine.entity.particle.Particle;
import org.anddev.andengine.entity.particle.modifier.IParticleModifier;

/**
 * Turns each particle's direction of flight at random on every update, by up to the given number
 * of degrees either way, keeping its speed, so the particles wander instead of flying straight.
 */
public class RandomDirectionModifier implements IParticleModifier {
	private final float mMaxAngle;
	private final Random rdm = new Random();

	public RandomDirectionModifier(final float pMaxAngle) {
		this.mMaxAngle = pMaxAngle;
	}

	@Override
	public void onInitializeParticle(final Particle pParticle) {
	}

	@Override
	public void onUpdateParticle(final Particle pParticle) {
		// A uniform angle in [-max, max) degrees; with max 10 each update turns the flight by up
		// to 10 degrees either way.
		final double angle = Math.toRadians((rdm.nextFloat() * 2 - 1) * this.mMaxAngle);
		final float cos = (float) Math.cos(angle);
		final float sin = (float) Math.sin(angle);
		final float vx = pParticle.getVelocityX();
		final float vy = pParticle.getVelocityY();
		// A rotation matrix keeps the vector's length, so only the direction changes.
		pParticle.setVelocity(vx * cos - vy * sin, vx * sin + vy * cos);
	}
}
