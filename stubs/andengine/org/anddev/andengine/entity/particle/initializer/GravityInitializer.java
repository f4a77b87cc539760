// Stand-in for the 2D engine (org.anddev.andengine): no renderer, nothing is drawn.
// Gives each new particle an acceleration (px/s²); by default earth's gravity downwards.
package org.anddev.andengine.entity.particle.initializer;

import android.hardware.SensorManager;

import org.anddev.andengine.entity.particle.Particle;

public class GravityInitializer implements IParticleInitializer {
	private float mAccelerationX;
	private float mAccelerationY = SensorManager.GRAVITY_EARTH;

	public void setAccelerationY(final float pAccelerationY) {
		this.mAccelerationY = pAccelerationY;
	}

	@Override
	public void onInitializeParticle(final Particle pParticle) {
		pParticle.setAcceleration(this.mAccelerationX, this.mAccelerationY);
	}
}
