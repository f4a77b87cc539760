// Stand-in for the 2D engine (org.anddev.andengine): no renderer, nothing is drawn.
// Run once on each new particle.
package org.anddev.andengine.entity.particle.initializer;

import org.anddev.andengine.entity.particle.Particle;

public interface IParticleInitializer {
	public void onInitializeParticle(final Particle pParticle);
}
