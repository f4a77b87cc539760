// Stand-in for the 2D engine (org.anddev.andengine): no renderer, nothing is drawn.
// A sprite one tile of a tiled region in size, stepping through its tiles over time.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends Sprite {
	private int mCurrentTileIndex;
	private long[] mFrameDurations;
	private int mFirstTileIndex;
	private boolean mLoop;
	private int mFrame;
	private long mAnimationProgress;
	private boolean mAnimationRunning;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
	}

	public int getCurrentTileIndex() { return this.mCurrentTileIndex; }

	/** Every tile in turn, each shown pFrameDurationEach milliseconds, looping. */
	public AnimatedSprite animate(final long pFrameDurationEach) {
		final long[] frameDurations = new long[((TiledTextureRegion) this.getTextureRegion()).getTileCount()];
		java.util.Arrays.fill(frameDurations, pFrameDurationEach);
		return this.animate(frameDurations, 0, frameDurations.length - 1, true);
	}

	/** Tiles pFirstTileIndex to pLastTileIndex, each shown for its duration in milliseconds. */
	public AnimatedSprite animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		// pLastTileIndex is ignored here; the engine throws unless the durations number last minus
		// first plus one.
		this.mFrameDurations = pFrameDurations.clone();
		this.mFirstTileIndex = pFirstTileIndex;
		this.mLoop = pLoop;
		this.mFrame = 0;
		this.mAnimationProgress = 0;
		this.mCurrentTileIndex = pFirstTileIndex;
		this.mAnimationRunning = true;
		return this;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if(this.mAnimationRunning) {
			this.mAnimationProgress += (long) (pSecondsElapsed * 1000);
			while(this.mAnimationRunning && this.mAnimationProgress >= this.mFrameDurations[this.mFrame]) {
				this.mAnimationProgress -= this.mFrameDurations[this.mFrame];
				if(this.mFrame + 1 < this.mFrameDurations.length) {
					this.mFrame++;
				} else if(this.mLoop) {
					this.mFrame = 0;
				} else {
					this.mAnimationRunning = false;
				}
				this.mCurrentTileIndex = this.mFirstTileIndex + this.mFrame;
			}
		}
	}
}
