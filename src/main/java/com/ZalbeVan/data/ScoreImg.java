/*
 * Loads eight images into one shared 256x256 atlas and builds the floating score pop-ups shown
 * when points are awarded. The constructor fills the atlas and registers it with the engine's
 * texture manager. loadScore then creates a hidden column of trail dots drawn with additive
 * blending. It also creates one hidden sprite per score value, each with a repeating timer that
 * fades and lifts the sprite while it is visible. Scoring places a given score sprite under a
 * bubble position and shows it, and the timer animates it until it hides itself again. Since each
 * value has a single sprite, awarding the same value again restarts that sprite's animation.
 */
package com.ZalbeVan.data;

import android.content.Context;
import android.opengl.GLES20;

import java.util.ArrayList;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Owns one 256x256 texture atlas holding the seven score images and the trail dot, plus the
 * sprites drawn from them; loadScore must run before Scoring or the public S sprites are null.
 */
public class ScoreImg {

	private Engine mEngine;
	private Context mContext;
	private BitmapTextureAtlas mScoreTextureAtlas;
	private TextureRegion mScore10TextureRegion;
	private TextureRegion mScore20TextureRegion;
	private TextureRegion mScore30TextureRegion;
	private TextureRegion mScore100TextureRegion;
	private TextureRegion mScore200TextureRegion;
	private TextureRegion mScore500TextureRegion;
	private TextureRegion mScore1000TextureRegion;
	private TextureRegion mMapTextureRegion;
	/**
	 * Holds the eight trail dots in creation order, with the largest and brightest first.
	 */
	private ArrayList<Sprite> MapList=new ArrayList<Sprite>();
	public Sprite S10;
	public Sprite S20;
	public Sprite S30;
	public Sprite S100;
	public Sprite S200;
	public Sprite S500;
	public Sprite S1000;
	private Scene mScene;
	
	private Sprite Pie;
	private Sprite Fionda;
	private Sprite Spring;
	private Sprite Bubble;
	private float MapAngle=0;//起始角度
	private float Speed=2.5f;//速度
	private int movetime=0;
	private Line LLine;//左线
	private Line RLine;//右线

	private float LeftX;
	private float LeftY;
	private float RightX;
	private float RightY;
	/**
	 * Together with Speed, sets the vertical gap between trail dots in loadScore: 15 * 2.5 = 37.5
	 * px.
	 */
	private int RefreshRate=15;
	/**
	 * Scale of the first trail dot; each later dot is 0.9 times the size of the one before.
	 */
	private float SCALE=8f;
	
	public ScoreImg(Engine pEngine,Context pContext)
	{
		mEngine=pEngine;
		mContext=pContext;
		mScoreTextureAtlas=new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// setAssetBasePath is static on the factory, so this path also applies to any later
		// createFromAsset call until something else sets it.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// The two numbers are the image's top-left corner inside the atlas; the offsets give each
		// image its own area, so an added image needs space not already used here.
		mScore10TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mScoreTextureAtlas, mContext, "score10.png",192,192);
		mScore20TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mScoreTextureAtlas, mContext, "score20.png",160,64);
		mScore30TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mScoreTextureAtlas, mContext, "score30.png",160,96);
		mScore100TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mScoreTextureAtlas, mContext, "score100.png",128,0);
		mScore200TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mScoreTextureAtlas, mContext, "score200.png",0,128);
		mScore500TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mScoreTextureAtlas, mContext, "score500.png",0,64);
		mScore1000TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mScoreTextureAtlas, mContext, "score1000.png",0,192);
		mMapTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mScoreTextureAtlas, mContext, "point6.png",224,128);
		// Registers the filled atlas with the engine's texture manager so that sprites using these
		// regions can be drawn.
		mEngine.getTextureManager().loadTexture(mScoreTextureAtlas);
	}
	/**
	 * Builds every sprite from the regions the constructor loaded and attaches them, hidden, to
	 * pScene, which is also kept in mScene.
	 */
	public void loadScore(Scene pScene, float pWidth , float pHeight)
	{
		float factor=1;
		for(int i=0;i<8;i++)
		{
			// Dots stack upward from (1000, 500): i = 0..7 gives y = 500, 462.5, ..., 237.5.
			Sprite ss=new Sprite(1000,500-RefreshRate*i*Speed,mMapTextureRegion);
			// Scale is set before factor shrinks and alpha after it, so dot 0 has scale 8 and
			// alpha 0.9, and dot 1 has scale 7.2 and alpha 0.81.
			ss.setScale(SCALE*factor);
			factor*=0.9f;
			// GL_SRC_ALPHA with GL_ONE adds colour, so overlapping dots brighten instead of
			// covering each other.
			ss.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
			ss.setAlpha(factor);
			pScene.attachChild(ss);
			ss.setVisible(false);
			MapList.add(ss);
			
		}

		mScene=pScene;
		// All seven start at (300,300); the start position only matters until Scoring moves a
		// sprite.
		S10=new Sprite(300, 300, mScore10TextureRegion);
		S20=new Sprite(300, 300, mScore20TextureRegion);
		S30=new Sprite(300, 300, mScore30TextureRegion);
		S100=new Sprite(300, 300, mScore100TextureRegion);
		S200=new Sprite(300, 300, mScore200TextureRegion);
		S500=new Sprite(300, 300, mScore500TextureRegion);
		S1000=new Sprite(300, 300, mScore1000TextureRegion);

		// Hidden until Scoring shows them; the timers below skip all work while their sprite is
		// hidden.
		S10.setVisible(false);
		S20.setVisible(false);
		S30.setVisible(false);
		S100.setVisible(false);
		S200.setVisible(false);
		S500.setVisible(false);
		S1000.setVisible(false);
		
		mScene.attachChild(S10);
		mScene.attachChild(S20);
		mScene.attachChild(S30);
		mScene.attachChild(S100);
		mScene.attachChild(S200);
		mScene.attachChild(S500);
		mScene.attachChild(S1000);
		
		// Every 0.1 s while the sprite is visible, alpha drops by 0.04 and y by 5 px, moving it up
		// the screen. From alpha 1, alpha is 0.12 after 22 ticks and 0.08 after 23, so the sprite
		// hides after about 2.3 s, having risen 115 px. The six handlers below do the same for
		// their own sprites.
		S10.registerUpdateHandler(new TimerHandler(0.1f, true,new ITimerCallback()
		{
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if(S10.isVisible())
				{
					S10.setAlpha(S10.getAlpha()-0.04f);
					S10.setPosition(S10.getX(),S10.getY()-5);
					// The blend function is reapplied on each tick, so the fading sprite keeps
					// additive blending for as long as it is visible.
					S10.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
					// Hiding at 0.1 rather than 0 keeps alpha from going negative between ticks;
					// the handler then does nothing until Scoring shows it again.
					if(S10.getAlpha()<=0.1f)
					{
						S10.setVisible(false);
					}
				}
			}
		}));
	
		S20.registerUpdateHandler(new TimerHandler(0.1f, true,new ITimerCallback()
		{
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if(S20.isVisible())
				{
					S20.setAlpha(S20.getAlpha()-0.04f);
					S20.setPosition(S20.getX(),S20.getY()-5);
					S20.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
					if(S20.getAlpha()<=0.1f)
					{
						S20.setVisible(false);
					}
				}
			}
		}));
	
		S30.registerUpdateHandler(new TimerHandler(0.1f, true,new ITimerCallback()
		{
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if(S30.isVisible())
				{
					S30.setAlpha(S30.getAlpha()-0.04f);
					S30.setPosition(S30.getX(),S30.getY()-5);
					S30.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
					if(S30.getAlpha()<=0.1f)
					{
						S30.setVisible(false);
					}
				}
			}
		}));
	
		S100.registerUpdateHandler(new TimerHandler(0.1f, true,new ITimerCallback()
		{
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if(S100.isVisible())
				{
					S100.setAlpha(S100.getAlpha()-0.04f);
					S100.setPosition(S100.getX(),S100.getY()-5);
					S100.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
					if(S100.getAlpha()<=0.1f)
					{
						S100.setVisible(false);
					}
				}
			}
		}));
	
		S200.registerUpdateHandler(new TimerHandler(0.1f, true,new ITimerCallback()
		{
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if(S200.isVisible())
				{
					S200.setAlpha(S200.getAlpha()-0.04f);
					S200.setPosition(S200.getX(),S200.getY()-5);
					S200.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
					if(S200.getAlpha()<=0.1f)
					{
						S200.setVisible(false);
					}
				}
			}
		}));
	
		S500.registerUpdateHandler(new TimerHandler(0.1f, true,new ITimerCallback()
		{
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if(S500.isVisible())
				{
					S500.setAlpha(S500.getAlpha()-0.04f);
					S500.setPosition(S500.getX(),S500.getY()-5);
					S500.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
					if(S500.getAlpha()<=0.1f)
					{
						S500.setVisible(false);
					}
				}
			}
		}));
	
		S1000.registerUpdateHandler(new TimerHandler(0.1f, true,new ITimerCallback()
		{
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if(S1000.isVisible())
				{
					S1000.setAlpha(S1000.getAlpha()-0.04f);
					S1000.setPosition(S1000.getX(),S1000.getY()-5);
					S1000.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
					if(S1000.getAlpha()<=0.1f)
					{
						S1000.setVisible(false);
					}
				}
			}
		}));
	
	}
	
	/**
	 * Centres pS on pBubbleX and puts its top 40 px below pBubbleY; for example, a 64-wide sprite
	 * for a bubble at (200,300) goes to (168,340). Resetting alpha to 1 restarts the fade, because
	 * the timer only acts while the sprite is visible. pS should be one of the S fields so that it
	 * has a fade timer.
	 */
	public void Scoring(float pBubbleX,float pBubbleY,Sprite pS)
	{
		pS.setPosition(pBubbleX-pS.getWidth()/2,40+pBubbleY);
		pS.setAlpha(1);
		pS.setVisible(true);
	}
}
