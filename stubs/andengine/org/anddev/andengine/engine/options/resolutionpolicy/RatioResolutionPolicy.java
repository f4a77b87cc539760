// Stand-in for the 2D engine (org.anddev.andengine): no renderer, nothing is drawn.
// Kept only as a value: the render view here is not resized.
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
	private final float mRatio;

	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
		this.mRatio = pWidthRatio / pHeightRatio;
	}
}
