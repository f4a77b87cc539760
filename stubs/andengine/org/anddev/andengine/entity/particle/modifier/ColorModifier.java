// Stand-in for the 2D engine (org.anddev.andengine): no renderer, nothing is drawn.
// Changes each particle's colour (red, green, blue each from one value to another) over a span of its life.
package org.anddev.andengine.entity.particle.modifier;

import org.anddev.andengine.entity.particle.Particle;

public class ColorModifier extends BaseSpanModifier {
	private final float mFromRed, mToRed, mFromGreen, mToGreen, mFromBlue, mToBlue;

	public ColorModifier(final float pFromRed, final float pToRed, final float pFromGreen, final float pToGreen, final float pFromBlue, final float pToBlue, final float pFromTime, final float pToTime) {
		super(pFromTime, pToTime);
		this.mFromRed = pFromRed;
		this.mToRed = pToRed;
		this.mFromGreen = pFromGreen;
		this.mToGreen = pToGreen;
		this.mFromBlue = pFromBlue;
		this.mToBlue = pToBlue;
	}

	@Override
	protected void onSetValue(final Particle pParticle, final float pPercent) {
		pParticle.setColor(between(this.mFromRed, this.mToRed, pPercent), between(this.mFromGreen, this.mToGreen, pPercent), between(this.mFromBlue, this.mToBlue, pPercent));
	}
}
