// Stand-in for the 2D engine (org.anddev.andengine): no renderer, nothing is drawn.
// Each particle dies once it has lived the given seconds.
package org.anddev.andengine.entity.particle.modifier;

import org.anddev.andengine.entity.particle.Particle;

public class ExpireModifier implements IParticleModifier {
	private final float mLifeTime;

	public ExpireModifier(final float pLifeTime) {
		this.mLifeTime = pLifeTime;
	}

	@Override
	public void onInitializeParticle(final Particle pParticle) {
		pParticle.setDeathTime(this.mLifeTime);
	}

	@Override
	public void onUpdateParticle(final Particle pParticle) {
	}
}
