// Stand-in for the 2D engine (org.anddev.andengine): no renderer, nothing is drawn.
// Spawns particles (its children) at its emitter while spawning is enabled, at a rate between
// its two rates (per second) and never more than its maximum alive; runs its initializers on each
// new particle, its modifiers on every update, and removes the dead.
package org.anddev.andengine.entity.particle;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.particle.emitter.IParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.IParticleInitializer;
import org.anddev.andengine.entity.particle.modifier.IParticleModifier;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Keeps its particles as its own children, so getChildCount and getChild return them and Entity
 * updates them, unlike AndEngine, which holds particles in a separate array apart from the
 * children and draws them itself.
 */
public class ParticleSystem extends Entity {
	private final IParticleEmitter mParticleEmitter;
	private final float mRateMinimum, mRateMaximum;
	private final int mParticlesMaximum;
	private final TextureRegion mTextureRegion;
	private final ArrayList<IParticleInitializer> mParticleInitializers = new ArrayList<IParticleInitializer>();
	private final ArrayList<IParticleModifier> mParticleModifiers = new ArrayList<IParticleModifier>();
	private boolean mParticlesSpawnEnabled = true;
	private float mParticlesDueToSpawn;

	public ParticleSystem(final IParticleEmitter pParticleEmitter, final float pRateMinimum, final float pRateMaximum, final int pParticlesMaximum, final TextureRegion pTextureRegion) {
		this.mParticleEmitter = pParticleEmitter;
		this.mRateMinimum = pRateMinimum;
		this.mRateMaximum = pRateMaximum;
		this.mParticlesMaximum = pParticlesMaximum;
		this.mTextureRegion = pTextureRegion;
	}

	public IParticleEmitter getParticleEmitter() { return this.mParticleEmitter; }
	public boolean isParticlesSpawnEnabled() { return this.mParticlesSpawnEnabled; }
	public void setParticlesSpawnEnabled(final boolean pParticlesSpawnEnabled) { this.mParticlesSpawnEnabled = pParticlesSpawnEnabled; }
	public void addParticleInitializer(final IParticleInitializer pParticleInitializer) { this.mParticleInitializers.add(pParticleInitializer); }
	public void addParticleModifier(final IParticleModifier pParticleModifier) { this.mParticleModifiers.add(pParticleModifier); }

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if(this.mParticlesSpawnEnabled) {
			final float rate = this.mRateMinimum + (float) Math.random() * (this.mRateMaximum - this.mRateMinimum);
			this.mParticlesDueToSpawn += rate * pSecondsElapsed;
			final int count = Math.min(this.mParticlesMaximum - this.getChildCount(), (int) this.mParticlesDueToSpawn);
			this.mParticlesDueToSpawn -= count;
			for(int i = 0; i < count; i++) {
				this.spawnParticle();
			}
		}
		for(int i = this.getChildCount() - 1; i >= 0; i--) {
			final Particle particle = (Particle) this.getChild(i);
			for(final IParticleModifier modifier : this.mParticleModifiers) {
				modifier.onUpdateParticle(particle);
			}
			if(particle.isDead()) {
				// A dead particle is detached and dropped, so each spawn builds a new one, unlike
				// AndEngine, which keeps dead particles and resets them for reuse.
				this.detachChild(particle);
			}
		}
	}

	private void spawnParticle() {
		final float[] position = new float[2];
		this.mParticleEmitter.getPositionOffset(position);
		final Particle particle = new Particle(position[0], position[1], this.mTextureRegion);
		particle.setBlendFunction(this.mSourceBlendFunction, this.mDestinationBlendFunction);
		for(final IParticleInitializer initializer : this.mParticleInitializers) {
			initializer.onInitializeParticle(particle);
		}
		for(final IParticleModifier modifier : this.mParticleModifiers) {
			modifier.onInitializeParticle(particle);
		}
		this.attachChild(particle);
	}
}
