/*
 * Builds a school of animated fish that wander a scene. The constructor cuts seven tiled regions
 * out of one atlas and loads it. loadScene stores the scene, spawns five fish and registers a
 * repeating 0.2 s timer that calls setFishSpeed on every fish in the list. Each Fish attaches its
 * own sprite to the shared scene and keeps its own position and integer velocity. On each tick a
 * fish randomly nudges its speed, steers back once it is past the edges, and swaps animation
 * frames when it reverses.
 */
package com.ZalbeVan.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.Random;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Owns one texture atlas, the fish sprites and the timer that moves them; the constructor must run
 * before loadScene, which must run before addFish.
 */
public class FishSet {
	private static final String TAG = "zhangyi";

	/**
	 * Shared by addFish and every Fish for start positions, start speeds and each tick's random
	 * choice.
	 */
	private Random rdm;
	private Context mContext;
	private Engine mEngine;

	/**
	 * addFish appends here, and the timer in loadScene walks the whole list on each tick.
	 */
	private ArrayList<Fish> FishArray;

	private BitmapTextureAtlas mBitmapTextureAtlas; // 纹理图集

	private TiledTextureRegion Fish1Texture;
	private TiledTextureRegion Fish2Texture;
	private TiledTextureRegion Fish3Texture;
	private TiledTextureRegion Fish4Texture;
	private TiledTextureRegion Fish5Texture;
	private TiledTextureRegion Fish6Texture;
	private TiledTextureRegion Fish7Texture;
	
	private Scene mScene;

	public FishSet(Context pContext, Engine pEngine) {
		this.FishArray = new ArrayList<Fish>();
		this.rdm = new Random();
		this.mContext = pContext;
		this.mEngine = pEngine;

		// Fish Texture;
		this.mBitmapTextureAtlas = new BitmapTextureAtlas(1024, 256,
				TextureOptions.DEFAULT);
		// The base path is set on the factory, not on this atlas, so it also applies to any later
		// asset lookup through the factory.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// The tile grid fixes the frame count. 2x2 and 1x4 give 4 tiles, and 2x4 and 4x2 give 8;
		// loadScene passes matching counts to addFish.
		this.Fish1Texture = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mBitmapTextureAtlas, mContext,
						"fish2.png", 0, 0, 2, 2);
		this.Fish2Texture = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mBitmapTextureAtlas, mContext,
						"fish1.png", 224, 0, 2, 2);
		this.Fish3Texture = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mBitmapTextureAtlas, mContext,
						"fish3.png", 416, 0, 1, 4);
		this.Fish4Texture = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mBitmapTextureAtlas, mContext,
						"fish6.png", 576, 0, 2, 4);
		this.Fish5Texture = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mBitmapTextureAtlas, mContext,
						"fish5.png", 768, 0, 4, 2);
		this.Fish6Texture = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mBitmapTextureAtlas, mContext,
						"fish5.png", 768, 0, 4, 2);
		this.Fish7Texture = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mBitmapTextureAtlas, mContext,
						"fish1.png", 224, 0, 2, 4);
		// Runs after every region has been cut, so the uploaded atlas holds all the fish images.
		this.mEngine.getTextureManager().loadTexture(mBitmapTextureAtlas);
	}
	
	public void loadScene(Scene pScene){
		this.mScene=pScene;
		
		// The second argument must equal the region's tile count, because FishGoLeft picks its
		// frame ranges from it.
		addFish(this.Fish1Texture, 4);
		addFish(this.Fish2Texture, 4);
		addFish(this.Fish3Texture, 4);
		addFish(this.Fish4Texture, 8);
		addFish(this.Fish5Texture, 8);

		// Repeats every 0.2 s. A fish with Vx of 8 moves 8 units per tick, which is 40 units per
		// second.
		mScene.registerUpdateHandler(new TimerHandler(0.2f, true,
				new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						for (int i = 0; i < FishArray.size(); i++) {
							Fish  ff =FishArray.get(i);							
							ff.setFishSpeed();
						}
					}
				}));

	}

	public void addFish(TiledTextureRegion texture, int totalFrames) {

		// Start x is 0 to 479 and start y is 0 to 599.
		Fish fh = new Fish(rdm.nextInt(480), rdm.nextInt(600), texture, totalFrames);
		FishArray.add(fh);
	}

	public class Fish {
		/**
		 * Created in the constructor and attached to the shared scene; setFishSpeed moves it.
		 */
		private AnimatedSprite Fish;
		/**
		 * Position kept as floats here and pushed to the sprite after each move.
		 */
		private float fish_x;
		private float fish_y;
		/**
		 * 4 selects the two-frame animations; any other value selects the four-frame ones.
		 */
		private int totalframe;
		/**
		 * Velocity in units per tick. Vx stays within 3 to 8 in magnitude, and Vy within -4 to 4.
		 */
		private int Vx;
		private int Vy;
		/**
		 * Ticks left before the fish may reverse horizontally.
		 */
		private int directiondelay;

		public Fish(float x, float y, TiledTextureRegion thisTexture, int totalFrames) {
			super();
			this.fish_x = x;
			this.fish_y = y;
			this.totalframe = totalFrames;
			this.Fish = new AnimatedSprite(fish_x, fish_y, thisTexture);
			
			// mScene must already be set by loadScene, or this throws a NullPointerException.
			mScene.attachChild(Fish);
			Fish.setZIndex(40);

	
			// 随机初始水平速度，绝对值至少为3
			this.Vx = rdm.nextInt(16) - 8;
			// nextInt(16) - 8 gives -8 to 7. For example, 1 becomes 3 and -2 becomes -3, so Vx
			// ends with a magnitude of 3 to 8 and is never zero.
			if (Vx >= 0 && Vx < 3) {
				Vx = 3;
			}
			if (Vx < 0 && Vx > -3) {
				Vx = -3;
			}
			
			// The sign of Vx picks the facing: positive uses the right-swimming frames, negative
			// the left ones.
			if (Vx > 0) {
				this.FishGoLeft(false);
			} else
				this.FishGoLeft(true);
			this.Vy = 0;
			// A new fish cannot reverse during its first 30 ticks.
			this.directiondelay = 30;
		}

		/**
		 * A 4-frame fish shows frames 0 to 1 going left and 2 to 3 going right, at 300 ms each.
		 * Any other count shows frames 0 to 3 and 4 to 7 at 200 ms each.
		 */
		private void FishGoLeft(boolean flag) {
			if (flag) {
				if (this.totalframe == 4) {
					this.Fish.animate(new long[] { 300, 300 }, 0, 1, true);// 前两帧
				} else
					this.Fish.animate(new long[] { 200, 200, 200, 200 }, 0, 3,
							true);// 前四帧
			} else {
				if (this.totalframe == 4) {
					this.Fish.animate(new long[] { 300, 300 }, 2, 3, true);
				} else
					this.Fish.animate(new long[] { 200, 200, 200, 200 }, 4, 7,
							true);
			}
		}

		/**
		 * Called once per timer tick; directiondelay counts ticks, so 30 ticks is about 6 s between
		 * turns.
		 */
		public void setFishSpeed() {
			// Stops at 0 and stays there until a reversal resets it to 30.
			if (directiondelay > 0) {
				directiondelay--;
			}
			// A roll of 0 to 2 pushes right, 3 to 5 pushes left, 6 raises Vy, 7 lowers Vy, and 8
			// to 13 leave the speed alone. The edge checks replace the roll, and only the first
			// true check counts: x past 500 pushes left, x below -10 pushes right, y past 650
			// lowers Vy, and y below 50 raises it.
			int i = rdm.nextInt(14);
			if (this.fish_x > 500) {
				i = 3;
			} else if (this.fish_x < -10) {
				i = 0;
			} else if (this.fish_y > 650) {
				i = 7;
			} else if (this.fish_y < 50) {
				i = 6;
			}

			switch (i) {
			case 0:
			case 1:
			case 2:
				// Only Vx = -3 can land in -2 to 2 here, because positive values stay at 4 or
				// more. Example: -3 becomes -2. If the delay is 0, the fish turns right at 3 and
				// the delay restarts at 30; otherwise Vx goes back to -4 and the fish keeps
				// heading left.
				this.Vx++;
				if (this.Vx > -3 && this.Vx < 3) {// 鱼改变方向必须有限制
					if (directiondelay == 0) {
						this.Vx = 3;
						// 向右游动
						this.FishGoLeft(false);
						directiondelay = 30;
					} else
						this.Vx = -4;
				}
				if (this.Vx > 8) {
					this.Vx = 8;
				}
				break;
			case 3:
			case 4:
			case 5:
				// Mirror of the case above. Only Vx = 3 can drop to 2; it then turns left at -3 if
				// the delay is 0, or goes back to 4.
				this.Vx--;
				if (this.Vx < 3 && this.Vx > -3) {
					if (directiondelay == 0) {
						this.Vx = -3;
						// 向左游动
						this.FishGoLeft(true);
						directiondelay = 30;
					} else
						this.Vx = 4;
				}
				if (this.Vx < -8) {
					this.Vx = -8;
				}
				break;
			case 6:
				// Vy is clamped to -4 to 4.
				this.Vy++;
				if (this.Vy > 4) {
					this.Vy = 4;
				}
				break;
			case 7:
				this.Vy--;
				if (this.Vy < -4) {
					this.Vy = -4;
				}
				break;

			}

			// The move uses the speed just chosen, so a turn takes effect on the same tick.
			this.fish_x += this.Vx;
			this.fish_y += this.Vy;
			this.Fish.setPosition(this.fish_x, this.fish_y);
		}

	}

}
