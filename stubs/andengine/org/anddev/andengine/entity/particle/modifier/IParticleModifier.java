// Stand-in for the 2D engine (org.anddev.andengine): no renderer, nothing is drawn.
// Run once on each new particle, then on every update of it.
package org.anddev.andengine.entity.particle.modifier;

import org.anddev.andengine.entity.particle.Particle;
import org.anddev.andengine.entity.particle.initializer.IParticleInitializer;

public interface IParticleModifier extends IParticleInitializer {
	public void onUpdateParticle(final Particle pParticle);
}
