// Stand-in for the 2D engine (org.anddev.andengine): no renderer, nothing is drawn.
package org.anddev.andengine.util;

public class MathUtils {
	public static float degToRad(final float pDegree) {
		return (float) Math.toRadians(pDegree);
	}

	public static float radToDeg(final float pRad) {
		return (float) Math.toDegrees(pRad);
	}
}
