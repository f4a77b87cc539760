// Stand-in for the 2D engine (org.anddev.andengine): no renderer, nothing is drawn.
// Changes each particle's alpha from one value to another over a span of its life.
package org.anddev.andengine.entity.particle.modifier;

import org.anddev.andengine.entity.particle.Particle;

public class AlphaModifier extends BaseSpanModifier {
	private final float mFrom, mTo;

	public AlphaModifier(final float pFromAlpha, final float pToAlpha, final float pFromTime, final float pToTime) {
		super(pFromTime, pToTime);
		this.mFrom = pFromAlpha;
		this.mTo = pToAlpha;
	}

	@Override
	protected void onSetValue(final Particle pParticle, final float pPercent) {
		pParticle.setAlpha(between(this.mFrom, this.mTo, pPercent));
	}
}
