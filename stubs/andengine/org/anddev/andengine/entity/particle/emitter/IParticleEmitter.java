// Stand-in for the 2D engine (org.anddev.andengine): no renderer, nothing is drawn.
// Where new particles appear.
package org.anddev.andengine.entity.particle.emitter;

public interface IParticleEmitter {
	/** Writes a new particle's position (its top-left corner) into pOffset[0], pOffset[1]. */
	public void getPositionOffset(final float[] pOffset);
}
