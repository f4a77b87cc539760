// Stand-in for the 2D engine (org.anddev.andengine): no renderer, nothing is drawn.
// Changes each particle's scale from one value to another over a span of its life.
package org.anddev.andengine.entity.particle.modifier;

import org.anddev.andengine.entity.particle.Particle;

public class ScaleModifier extends BaseSpanModifier {
	private final float mFrom, mTo;

	public ScaleModifier(final float pFromScale, final float pToScale, final float pFromTime, final float pToTime) {
		super(pFromTime, pToTime);
		this.mFrom = pFromScale;
		this.mTo = pToScale;
	}

	@Override
	protected void onSetValue(final Particle pParticle, final float pPercent) {
		pParticle.setScale(between(this.mFrom, this.mTo, pPercent));
	}
}
