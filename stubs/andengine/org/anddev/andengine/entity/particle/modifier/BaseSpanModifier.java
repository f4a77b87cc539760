// Stand-in for the 2D engine (org.anddev.andengine): no renderer, nothing is drawn.
// Changes a value of each particle from its start to its end value while the particle's age is
// between the from and to times (seconds); a new particle takes the start value.
package org.anddev.andengine.entity.particle.modifier;

import org.anddev.andengine.entity.particle.Particle;

public abstract class BaseSpanModifier implements IParticleModifier {
	private final float mFromTime, mToTime;

	public BaseSpanModifier(final float pFromTime, final float pToTime) {
		this.mFromTime = pFromTime;
		this.mToTime = pToTime;
	}

	/** pPercent runs from 0 (start value) to 1 (end value). */
	protected abstract void onSetValue(final Particle pParticle, final float pPercent);

	protected static float between(final float pFrom, final float pTo, final float pPercent) {
		return pFrom + (pTo - pFrom) * pPercent;
	}

	@Override
	public void onInitializeParticle(final Particle pParticle) {
		this.onSetValue(pParticle, 0);
	}

	@Override
	public void onUpdateParticle(final Particle pParticle) {
		final float lifeTime = pParticle.getLifeTime();
		if(lifeTime > this.mFromTime && lifeTime < this.mToTime) {
			this.onSetValue(pParticle, (lifeTime - this.mFromTime) / (this.mToTime - this.mFromTime));
		}
	}
}
