/*
 * Shows three pages of help text and images placed side by side, one screen width apart, and pages
 * through them with horizontal swipes. LoadScene attaches all content to the given scene, records
 * it in two lists and starts a timer. Touch events drag every recorded entity with the finger.
 * After a drag is released, the timer animates them until a page lines up with the screen again.
 * BASE and subBase are shared by the touch handler, the timer and moveXway. ButtonPush detaches
 * everything and stops the timer, and must follow each LoadScene before the next one.
 */
package com.ZalbeVan;

import android.content.Context;

import java.util.ArrayList;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class TipActivity  implements Scene.IOnSceneTouchListener {

	
	private static final String TAG = "ui";                       //for debuge
	/**
	 * Index of the page currently aligned with the screen; the timer keeps it between 0 and
	 * MaxGroup-1.
	 */
	private int BASE=0;
	private TimerHandler Timer;
	private BitmapTextureAtlas mTextureAtlas;
	private TextureRegion mGoupTextureRegion;
	private TextureRegion mBombTextureRegion;
	private TextureRegion mSuperTextureRegion;
	private TextureRegion mMylogoTextureRegion;
	private TextureRegion mEndTextureRegion;
	private ArrayList<Text> TEXT=new ArrayList<Text>();
	private ArrayList<Sprite> SPRITE=new ArrayList<Sprite>();
	private Engine mEngine;
	private float TouchStartX,TouchEndX,TouchEndY;
	private float Xvelocity;
	/**
	 * Total horizontal shift applied by moveXway since the pages were last aligned; positive means
	 * the content was dragged right, toward the previous page.
	 */
	private float subBase; 
	private float MAXWIDTH,MAXHEIGHT;
	/**
	 * True only between LoadScene and ButtonPush; while false every touch is ignored.
	 */
	private boolean thispage=false;
	/**
	 * Set on release after a drag so the timer keeps animating; cleared once the pages settle.
	 */
	private boolean TouchMove=false;
	/**
	 * Records that an accepted move happened since the last release, so a tap alone never starts
	 * the settle animation.
	 */
	private boolean Moved=false;
	private boolean first=true;
	
	private String Page1="游戏目标\n" +
			             "解除所有水族气泡.\n\n"+
			             "解除方式\n"+
			             "让水族相同的气泡贴在一起.当\n"+
			             "一组相同水族的气泡数量在三个\n"+
			             "以上解除该组水族得到解除";
	
	private String Page2="特别气泡\n\n"+
						 "        炸弹气泡会炸掉它射击到的\n"+
						 "周围一片气泡.\n\n"+
						 "        升高气泡让整个气泡群向上升\n"+
						 "高两列.\n"+
				         "         随机气泡解除所有和它碰到的\n"+
						 "气泡并且随之改变方向.\n\n"+
						 "游戏得分\n"+
						 " 一个气泡解除的水族越多得分越\n"+
						 "高.所有关卡得分分四个水平:\n"+
					     "  普通, 一般, 较好, 非常棒.";			
	
	
	
	private String Page3="最后\n"+
					     "非常感谢来到游戏中,同时希望\n"+
						 "带给您美好的回忆.";
	
	private int MaxGroup=3;
	private Scene mScene;
	private Context mContext;
	private Font mFont;
	/**
	 * Loads three extra images into an atlas of its own; the logo and end regions come from the
	 * caller.
	 */
	public TipActivity(Context context, Engine mEngine,Font mFont,float pmax_x,float pmax_y,TextureRegion mLogoTextureRegion, TextureRegion mEndTextureRegion ) {	
		mContext = context;	
		this.mFont=mFont;
		this.mEngine = mEngine;
		this.mEndTextureRegion=mEndTextureRegion;
		this.mMylogoTextureRegion=mLogoTextureRegion;
		MAXWIDTH=pmax_x;
		MAXHEIGHT=pmax_y;
	
		// Images are packed left to right at x 0, 48 and 96; an image wider than the gap to the
		// next offset would overlap it.
		this.mTextureAtlas = new BitmapTextureAtlas(256,64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		this.mBombTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTextureAtlas,mContext, "bomb1.png", 0, 0);
		this.mGoupTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTextureAtlas,mContext, "bubble_up.png", 48, 0);
		this.mSuperTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTextureAtlas,mContext, "bubble_00.png", 96, 0);
		this.mEngine.getTextureManager().loadTexture(this.mTextureAtlas);	
	}
	
	/**
	 * Resets the paging state, then builds content with BASE at 0, so page left edges fall at 20,
	 * W+20 and 2W+20 where W is MAXWIDTH.
	 */
	public void LoadScene(Scene pScene){
		this.mScene=pScene;
		BASE=0;
		thispage=true;
		TouchMove=false;
		first=true;
		subBase=0;
		Xvelocity=0;
		float xx=BASE*MAXWIDTH+20;
		Text tt=new Text(xx,80, mFont, Page1);
		tt.setColor(0.0f, 1.0f, 1.0f);
		this.mScene.attachChild(tt);
		TEXT.add(tt);
		Text tt1=new Text(MAXWIDTH+xx,80, mFont,Page2);
		tt1.setColor(0.0f, 1.0f, 1.0f);
		this.mScene.attachChild(tt1);
		TEXT.add(tt1);
		Text tt2=new Text(MAXWIDTH*2+xx,80, mFont,Page3);
		tt2.setColor(0.0f, 1.0f, 1.0f);
		this.mScene.attachChild(tt2);
		TEXT.add(tt2);
		
		Sprite ss=new Sprite(MAXWIDTH+20,140,mBombTextureRegion);
		this.mScene.attachChild(ss);
		SPRITE.add(ss);
		ss=new Sprite(MAXWIDTH+20,250,mGoupTextureRegion);
		this.mScene.attachChild(ss);
		SPRITE.add(ss);
		ss=new Sprite(MAXWIDTH+20,340,mSuperTextureRegion);
		this.mScene.attachChild(ss);
		SPRITE.add(ss);
		// Centred on the third page, whose middle is at 2.5 widths; for W 480 and a 100-wide
		// image, x is 1150.
		ss=new Sprite(MAXWIDTH*2.5f-mMylogoTextureRegion.getWidth()/2,300,mMylogoTextureRegion);
		this.mScene.attachChild(ss);
		SPRITE.add(ss);
		ss=new Sprite(MAXWIDTH*2.5f-mEndTextureRegion.getWidth()/2,500,mEndTextureRegion);
		this.mScene.attachChild(ss);
		SPRITE.add(ss);
		
		mScene.setOnSceneTouchListener(this);
		
		
		 // Runs about 30 times a second and does nothing unless a drag has just been released.
		 Timer = new TimerHandler(0.033333335f,true, new ITimerCallback() { 
	            public void onTimePassed(final TimerHandler pTimerHandler) {  	              
	            	if (TouchMove){
	            		
	            		// Once the shift passes a full width, the neighbouring page becomes the
	            		// reference: BASE moves by one and subBase is re-based. No re-base happens
	            		// past the first or last page.
	            		if ((subBase>MAXWIDTH-1)&&(BASE>0)){		
	            			subBase-=MAXWIDTH;
	            			BASE--;
	            		}
	            		if ((subBase<-MAXWIDTH+1)&&(BASE<MaxGroup-1)){		
	            			subBase+=MAXWIDTH;
	            			BASE++;
	            		}
	            		 
	            		// Under a quarter width the pages slide back 7 px per tick. Otherwise they
	            		// move on toward the neighbour, or slide back if there is none. For W 480
	            		// at page 0, a shift of -150 keeps moving -7 per tick to -486, which the
	            		// next tick re-bases to -6 with BASE 1.
	            		if (Math.abs(subBase)<MAXWIDTH/4){
	            			 Xvelocity=-7*subBase/Math.abs(subBase);
	            		}else {
	            			Xvelocity=7;
	            			if (subBase>0){
	            				if (BASE==0){
	            					Xvelocity=-Xvelocity;
	            				}	
	            			}else{
	            				if (BASE<MaxGroup-1){
	            					Xvelocity=-Xvelocity;
	            				}
	            			}
	            		}
	       
	            		
	            		// Within 10 px the rest is applied at once, leaving subBase exactly 0; the
	            		// -6 above ends with a shift of +6.
	            		if (Math.abs(subBase)<10){		            		   
	            			Xvelocity=0;
	            			moveXway(-subBase);
	            			TouchMove=false;
	            		}else{
	            			moveXway(Xvelocity);
	            		}		            		 	            		
	            	}
	             }   
	        });
       
        this.mScene.registerUpdateHandler(Timer);
		
	}

	/**
	 * Returns true only for the one event swallowed after LoadScene; every other event is reported
	 * as not consumed.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
			
		if (!thispage)
			return false;
		
		if (first){//管住第一次点击结束上一场景
			first=false;
			return true;
		}
		
		
		float Touch_x = pSceneTouchEvent.getX();
        float Touch_y = pSceneTouchEvent.getY();
		switch(pSceneTouchEvent.getAction()){
		case TouchEvent.ACTION_DOWN:  
			TouchStartX=Touch_x;
			break;
		case TouchEvent.ACTION_UP:
			// On release, the distance since the last move is applied too, and snapping starts
			// only if a drag happened.
			float xchange=Touch_x-TouchStartX;
			TouchEndX=Touch_x;
			TouchEndY=Touch_y;
			if (Moved){
				moveXway(xchange);
				Moved=false;
				TouchMove=true;
			}
			break;
		case TouchEvent.ACTION_MOVE:
			// TouchStartX advances on every move, so xchange is the step since the previous event,
			// not since the press.
			xchange=Touch_x-TouchStartX;
			TouchStartX=Touch_x;
			// Moves at x 10 or less still advance TouchStartX but don't shift the pages.
			if (Touch_x>10){
				moveXway(xchange);
				Moved=true;
			}

			break;
		}
		
		return false;	
	}
	
	/**
	 * Shifts every recorded sprite and text by xx and adds it to subBase, keeping subBase equal to
	 * the content's offset from alignment.
	 */
	private void moveXway(float xx){
		subBase+=xx;
		for (int i=0;i<SPRITE.size();i++){
			Sprite ss=SPRITE.get(i);
			ss.setPosition(ss.getX()+xx, ss.getY());
		}
		
		for (int i=0;i<TEXT.size();i++){
			Text tt=TEXT.get(i);
			tt.setPosition(tt.getX()+xx, tt.getY());
		}
	}
	
	
	
	/**
	 * Re-arming first makes the next LoadScene swallow its first touch again.
	 */
	public void ButtonPush(){
		// run after button back
		thispage=false;	
		clearAll();		
		mScene.unregisterUpdateHandler(Timer);	
		first=true;
	}
	
	/**
	 * Detaches from the front until both lists are empty, so the next LoadScene starts from empty
	 * lists.
	 */
	private void clearAll(){
		while(TEXT.size()>0){
			Text tt=TEXT.get(0);
				mScene.detachChild(tt);
				TEXT.remove(0);
		}	
		
		while(SPRITE.size()>0){
			Sprite tt=SPRITE.get(0);
				mScene.detachChild(tt);
				SPRITE.remove(0);
		}	
	}
}
