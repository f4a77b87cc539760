// Stand-in for the 2D engine (org.anddev.andengine): no renderer, nothing is drawn.
// One particle: a sprite that moves by its velocity and acceleration (px/s) and dies once it
// has lived past its death time.
package org.anddev.andengine.entity.particle;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Particle extends Sprite {
	private float mVelocityX, mVelocityY, mAccelerationX, mAccelerationY;
	private float mLifeTime;
	private float mDeathTime = -1;
	private boolean mDead;

	public Particle(final float pX, final float pY, final TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
	}

	public float getLifeTime() { return this.mLifeTime; }
	public void setDeathTime(final float pDeathTime) { this.mDeathTime = pDeathTime; }
	public boolean isDead() { return this.mDead; }
	public float getVelocityX() { return this.mVelocityX; }
	public float getVelocityY() { return this.mVelocityY; }

	public void setVelocity(final float pVelocityX, final float pVelocityY) {
		this.mVelocityX = pVelocityX;
		this.mVelocityY = pVelocityY;
	}

	public void setAcceleration(final float pAccelerationX, final float pAccelerationY) {
		this.mAccelerationX = pAccelerationX;
		this.mAccelerationY = pAccelerationY;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		this.mLifeTime += pSecondsElapsed;
		this.mVelocityX += this.mAccelerationX * pSecondsElapsed;
		this.mVelocityY += this.mAccelerationY * pSecondsElapsed;
		this.setPosition(this.mX + this.mVelocityX * pSecondsElapsed, this.mY + this.mVelocityY * pSecondsElapsed);
		if(this.mDeathTime != -1 && this.mLifeTime > this.mDeathTime) {
			this.mDead = true;
		}
	}
}
