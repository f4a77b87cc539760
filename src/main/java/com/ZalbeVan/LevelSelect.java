/*
 * Builds and drives a paged level-selection screen: levels are laid out 20 per page (4 columns by
 * 5 rows), each page offset by one screen width. Dragging shifts every tile and label by the
 * finger delta, and after release a timer of about 30 Hz slides the pages until one rests in view.
 * A tap without a drag hit-tests the current page and, for an unlocked level, tears the screen
 * down and hands the scene to the game to load that level. loadScene must run before touches have
 * any effect, and ButtonPush undoes its timer registration.
 */
package com.ZalbeVan;

import android.content.Context;

import com.ZalbeVan.data.Config;

import java.util.ArrayList;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class LevelSelect implements Scene.IOnSceneTouchListener{


	private static final String TAG = "bubbletag";
	private Context mContext;
	private Scene mScene;
	private Engine mEngine;
	private BubbleManage mGame;
	private PhysicsWorld mPhysicsWorld;
	private int[] leveldata;
	private Config mConfig;
	/**
	 * Regions 0 to 3 are picked by a score-derived mark; region 4 is drawn for locked levels.
	 */
	private TextureRegion[] mStarTextureRegion = new TextureRegion[5];
	private BitmapTextureAtlas mSeleTextureAtlas;
	private TextureRegion mEndTextureRegion;
	private TextureRegion mMylogoTextureRegion;
	private Font mFont;
	private float MAXWIDTH;
	private float MAXHEIGHT;
	private int mTotallevel;
	
	/**
	 * BASE is the page in view; subBase is the horizontal offset in pixels of all tiles from that
	 * page's resting position.
	 */
	private int BASE=0;
	private int UnLockLevel;
	/**
	 * One sprite per level in level order, then the two end-page sprites last; onSceneTouchEvent
	 * indexes it by level number.
	 */
	private ArrayList<Sprite> SELE = new ArrayList<Sprite>();
	private ArrayList<Text> TEXT = new ArrayList<Text>();
	private boolean playstatus;
	private TimerHandler Timer;
	private float TouchStartX;
	private float TouchEndX;
	private float TouchEndY;
	private float Xvelocity;
	private boolean TouchMove = false;
	private boolean Moved = false;
	private float subBase = 0f;
	private int MaxGroup;
	private boolean first = true;
	private boolean thispage;
	private Sprite goleft;
	private Sprite goright;
	
	public LevelSelect(Context context, Engine engine, BubbleManage game, Font ft, 
			float maxx, float maxy, int totalLevel, 
			TextureRegion logo, TextureRegion end){
		
		
		mContext = context;
		mFont = ft;
		mEngine = engine;
		mGame = game;
		mEndTextureRegion = end;
		mMylogoTextureRegion = logo;
		MAXWIDTH =maxx;
		MAXHEIGHT = maxy;
		mTotallevel = totalLevel;
		
    	// The 512x128 atlas holds the five 96-pixel-wide regions side by side at x = 0, 96, 192,
    	// 288, 384.
    	mSeleTextureAtlas = new BitmapTextureAtlas(512, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
    	BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
    	mStarTextureRegion[0] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSeleTextureAtlas, mContext, "level0.png", 0, 0);
    	mStarTextureRegion[1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSeleTextureAtlas, mContext, "level1.png", 96, 0);
    	mStarTextureRegion[2] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSeleTextureAtlas, mContext, "level2.png", 192, 0);
    	mStarTextureRegion[3] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSeleTextureAtlas, mContext, "level3.png", 288, 0);
    	mStarTextureRegion[4] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSeleTextureAtlas, mContext, "luck.png", 384, 0);
    	
    	mEngine.getTextureManager().loadTexture(this.mSeleTextureAtlas);
		
	}

	public void loadScene(Scene scene, PhysicsWorld pw, Config conf, int[] levdata, int UnlockLevel,
			Sprite gl, Sprite gr){
		
		goleft = gl;
		goright = gr;
		this.UnLockLevel = UnlockLevel;
    	thispage = true;
    	mScene = scene;
    	mPhysicsWorld = pw;
    	leveldata = levdata;
    	mConfig = conf;
    	first = true;
    	playstatus = false;
    	TouchMove = false;
    	Moved = false;
    	// Opens on the page holding the highest unlocked level, e.g. UnlockLevel 45 gives page 2.
    	BASE = UnlockLevel / 20;  
    	Xvelocity = 0f;
    	subBase = 0f;
    	// Integer division: 40 levels give MaxGroup 2, so the pages run 0 to 2 and the last holds
    	// only the closing sprites.
    	MaxGroup = mTotallevel / 20;

    	showSele();
    	// Register listener
    	mScene.setOnSceneTouchListener(this);
    	
    	// Does nothing until a drag has ended and set TouchMove.
    	Timer = new TimerHandler(0.033333335f, true, new ITimerCallback()
		{
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler)
			{
				if(TouchMove){
					// Once the offset reaches a full width, switch page and rebase subBase so it
					// stays within one width of rest.
					if(subBase > (MAXWIDTH-1) &&  BASE > 0){
						subBase=subBase - MAXWIDTH;
						BASE--;					
					}
					if(subBase < (-MAXWIDTH+1) &&  BASE < MaxGroup ){
						subBase=subBase + MAXWIDTH;
						BASE++;					
					}
					
					// Within a quarter width the pages move back toward rest at 9 px per tick
					// (subBase 50 gives -9); farther out they keep going to the neighbouring page,
					// except past the first or last page, where they spring back.
					if(Math.abs(subBase) < (MAXWIDTH/4))
						Xvelocity = -9f*subBase/Math.abs(subBase);
					else{
						Xvelocity = 9f;
						if(subBase >0){
							if(BASE == 0)
								Xvelocity = -Xvelocity;	
						}
						else {
							if(BASE < MaxGroup)
								Xvelocity = -Xvelocity;
						}
					}

					// Within 10 px, moving by -subBase brings subBase to exactly 0 and stops the
					// animation.
					if(Math.abs(subBase) < 10){
						Xvelocity = 0;
						moveXway(-subBase);
						TouchMove=false;
					}
					else{
						moveXway(Xvelocity);
					}
						
				}
			}
		});
    	mScene.registerUpdateHandler(Timer);
	}

	/**
	 * Tile position is x = (group - BASE) * MAXWIDTH + 35 + ix * 110, y = 130 + iy * 110; e.g.
	 * level index 5 with BASE 0 has ix 1, iy 1 and lands at (145, 240).
	 */
	private void showSele(){

		float xx, yy;
		Sprite ss;
		int iy;
		int ix;
		int group;
		int grouplevel;
		int templevel;
		int xstart = 35;
		int xadd = 110;
		int ystart = 130;
		int yadd = 110;

		for(group=0; group < MaxGroup+1 ; group++){
			Text tt = new Text(50+ ((group - BASE) * MAXWIDTH), 75, this.mFont, "Section : " + Integer.toString(group+1));
			mScene.attachChild(tt);
			TEXT.add(tt);

			for(iy=0; iy<5; iy++){
				for(ix=0; ix<4; ix++){
					grouplevel = iy*4+ix;
					templevel = group*20+grouplevel;
					
					// The first index past the last level places the two closing sprites centred
					// on the final page and ends the build, so they are always the last entries of
					// SELE.
					if(templevel >= mTotallevel){

						xx = (MaxGroup - BASE)*MAXWIDTH + MAXWIDTH/2 - mMylogoTextureRegion.getWidth()/2;
						yy = 260f;
						ss = new Sprite(xx, yy, this.mMylogoTextureRegion);
						mScene.attachChild(ss);
						SELE.add(ss);

						xx = (MaxGroup - BASE)*MAXWIDTH + MAXWIDTH/2 - mEndTextureRegion.getWidth()/2;
						yy = 490f;
						ss = new Sprite(xx,yy, this.mEndTextureRegion);
						mScene.attachChild(ss);
						SELE.add(ss);
						return;
					}

					xx = ((group - BASE)* MAXWIDTH)+ xstart+ ix* xadd;
					yy = iy* yadd+ ystart;

					// Only levels above UnLockLevel are locked; UnLockLevel itself is playable.
					if(templevel > this.UnLockLevel)
					{
						ss = new Sprite(xx, yy, mStarTextureRegion[4]);
						mScene.attachChild(ss);
					}
					else
					{
						// Mark is score / 500, capped at 3, e.g. 1200 gives 2; leveldata needs an
						// entry for every index up to UnLockLevel.
						int mark = leveldata[templevel]/500;
						if (mark > 3) mark = 3;
						ss = new Sprite(xx, yy, mStarTextureRegion[mark]);
						mScene.attachChild(ss);
						Text tt1;
						// The label shifts left as its digit count grows: offsets 30, 22 and 14
						// for labels 1 to 9, 10 to 99, and above.
						if(templevel < 9)      tt1 = new Text(30+xx, 10+yy, this.mFont, Integer.toString(templevel+1));
						else if(templevel < 99) tt1 = new Text(22+xx, 10+yy, this.mFont, Integer.toString(templevel+1));
						else tt1 = new Text(14+xx, 10+yy, this.mFont, Integer.toString(templevel+1));
						TEXT.add(tt1);
						mScene.attachChild(tt1);
					}

					SELE.add(ss);
				}
			}
		}
	}


	/**
	 * Detaches from the scene every tile and label that showSele attached, and empties both lists.
	 */
	private void clearAllSelection(){

		Sprite ss;
		Text tt;
		while(SELE.size() > 0){
			ss = SELE.get(0);
			mScene.detachChild(ss);
			SELE.remove(0);
		}	

		while(TEXT.size() > 0){
			tt = TEXT.get(0);
			mScene.detachChild(tt);
			TEXT.remove(0);
		}	
	}


	public boolean onSceneTouchEvent(Scene ss, TouchEvent e){
		
		// Touches are ignored once a level has started, until loadScene runs again.
		if (thispage == false)
			return false;
		
		// The first event after loadScene is consumed without effect.
		if(first){
			first  = false;
			return true;
		}
		
		int i;
		Sprite sp;
		float xchange;
		float x = e.getX();
		float y = e.getY();

		switch(e.getAction()) {
		case TouchEvent.ACTION_DOWN:
			TouchStartX = x;
			break;
		case TouchEvent.ACTION_MOVE:
			xchange = x - TouchStartX;	
			// Content follows in steps: only after the finger strays over 30 px from the anchor,
			// which then resets to the finger.
			if(Math.abs(xchange) > 30) 
			{	
				TouchStartX = x;
				moveXway(xchange);
				Moved = true;
			}
			break;
		case TouchEvent.ACTION_UP:
			xchange = x - TouchStartX;		
			TouchEndX = x;
			TouchEndY = y;
			// A release after a drag applies the remaining delta and leaves settling to the timer;
			// otherwise the release counts as a tap.
			if(Moved == true){
				moveXway(xchange);
				Moved = false;
				TouchMove = true;
			}
			else{
				for(i=0; i<20; i++)
				{
					// BASE * 20 + i is both the level number and its SELE index; the size bound
					// keeps out the two closing sprites.
					if((BASE*20+i) < mTotallevel && (BASE*20+i) < SELE.size()-2 ){
						sp = SELE.get(BASE*20+i);
						float l1 = sp.getX()-5;
						float l2 = l1+sp.getWidth() + 10;
						float h1 = sp.getY()-5;
						float h2 = h1+sp.getWidth() + 10;
						// A hit on any tile ends the search, but only an unlocked level starts.
						if(l1<TouchEndX && l2 > TouchEndX && h1<TouchEndY && h2>TouchEndY)
						{
							if((BASE*20+i) <= this.UnLockLevel){
								goleft.setVisible(false);
								goright.setVisible(false);
								StartGame(BASE*20+i);
							}
							break;
						}

					}
					else{
						break;
					}
				}
			}	

			break;

		}

		return false;
	}

	/**
	 * Records dx in subBase so the timer knows how far the pages sit from rest.
	 */
	private void moveXway(float dx){
		Sprite sp;
		Text tt;

		subBase += dx;
		int i;
		for(i=0; i< SELE.size(); i++)
		{
			sp =  SELE.get(i);
			sp.setPosition(sp.getX()+ dx,sp.getY());
		}
		for(i=0; i< TEXT.size(); i++)
		{
			tt =  TEXT.get(i);
			tt.setPosition(tt.getX()+ dx,tt.getY());
		}
	}

	
	/**
	 * ButtonPush first detaches the selection and stops the timer, then the game loads its level
	 * into the same scene.
	 */
	private void StartGame(int level){	
		playstatus = true;
		ButtonPush();
		
		mGame.LoadScene(mScene, mPhysicsWorld, mConfig);
		mGame.LoadNewLevel(level);
	}
	
	/**
	 * Read-once flag: true only on the first call after a level starts.
	 */
	public boolean getPlaystatus(){
		boolean started= playstatus;
		playstatus = false;
		return started;
	}
	
	 public void ButtonPush(){
		first = true;
		thispage = false;
		clearAllSelection();
		mScene.unregisterUpdateHandler(Timer);
	 }
	 
	 /**
	  * Only sets the page index; positions change on the next showSele, when tiles are rebuilt
	  * from BASE.
	  */
	 public void clearBase(){
		 BASE = UnLockLevel/20;
	 }
}
