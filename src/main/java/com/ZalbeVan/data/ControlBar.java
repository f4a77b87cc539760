/*
 * Shows four horizontal sliders that edit a Config in place. LoadScene converts each setting to a
 * 0-100 position using Config's MAX constants and builds one Bar per setting at y 150, 270, 390
 * and 510. Touch-down and move events go through setButton. It picks the slider by y, moves its
 * knob and fill, recomputes its value and writes all four values back to the Config. The first
 * slider also sets the sound volume at once. ButtonPush detaches the sliders, stops the timer and
 * returns the same Config.
 */
package com.ZalbeVan.data;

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

public class ControlBar implements Scene.IOnSceneTouchListener {

	private static final String TAG = "zhangyi";   

	private Engine mEngine;
	private Context mContext;
	private int C_WIDTH,C_HEIGHT;
	private BitmapTextureAtlas mControlTextureAtlas;
	private TextureRegion mSlidebaseTextureRegion;
	private TextureRegion mSelect1TextureRegion;
	private TextureRegion mSelect2TextureRegion;
	private TextureRegion mSelectButtonTextureRegion;
	private Scene mScene;
	private Config config;
	/**
	 * True between LoadScene and ButtonPush; touch events are ignored while false.
	 */
	private boolean WorkState=false;
	private boolean Touch=false;
	private float touchX,touchY;
	private TimerHandler ControlTime;
	private ArrayList<Bar> BarSet;
    private Font thisFont;
    private SoundActivity mSound;
	
	/**
	 * Only loads the slider textures; nothing is shown until LoadScene supplies a scene.
	 */
	public ControlBar(Engine pEngine, Context pContext, Font ppFont,SoundActivity pSound,
			int ps_width, int ps_height) {
		
		BarSet = new ArrayList<Bar>();
		
		this.mEngine = pEngine;
		this.mContext = pContext;
		thisFont=ppFont;
		C_WIDTH=ps_width;
		C_HEIGHT=ps_height;
		
			
		// Track at the origin, start cap at (0,96), knob at (32,96) and fill at (0,128); an image
		// larger than the gap to its neighbour would overlap it.
		this.mControlTextureAtlas = new BitmapTextureAtlas(256,256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		this.mSlidebaseTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mControlTextureAtlas,this.mContext, "slidebarbase.png", 0, 0);
		this.mSelect1TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mControlTextureAtlas,this.mContext, "select1.png", 0, 96);
		this.mSelect2TextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mControlTextureAtlas,this.mContext, "select2.png", 0, 128);
		this.mSelectButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mControlTextureAtlas,this.mContext, "slidebutton.png", 32, 96);
		
		this.mEngine.getTextureManager().loadTexture(this.mControlTextureAtlas);
		
		mSound=pSound;
	}




	/**
	 * mScene must be set before any Bar is built, since Bar's constructor attaches its sprites to
	 * it. Each call adds four bars to BarSet and ButtonPush empties it, so the two must alternate.
	 */
	public void LoadScene(Scene pscene, Config cc) {
		WorkState=true;
		mScene=pscene;
		mScene.setOnSceneTouchListener(this);
		
		config=cc;
		// Settings are scaled to 0-100 against their MAX value: Freq 25 with MAXFREQ 50 gives 50,
		// and Damp 0.3 with MAXDAMP 1 gives 30.
		Bar ss1=new Bar(50,150,cc.getSound()*100/Config.MAXSOUND, "音量： ");
		BarSet.add(ss1);
		ss1=new Bar(50,270,cc.getDiff()*100/Config.MAXDIFF, "难度： ");
		BarSet.add(ss1);
		ss1=new Bar(50,390,cc.getFreq()*100/Config.MAXFREQ, "频率： ");
		BarSet.add(ss1);
		ss1=new Bar(50,510,cc.getDamp()*100/Config.MAXDAMP, "湿度： ");
		BarSet.add(ss1);
		
		
		 ControlTime = new TimerHandler(0.1f,true, new ITimerCallback() { 
	            public void onTimePassed(final TimerHandler pTimerHandler) {          	              
	            	if (WorkState && Touch) {	            		
	            		setButton(touchX,touchY);
	            		Touch=false;
	            	} 	           	
	             }   
	        });

        this.mScene.registerUpdateHandler(ControlTime); // 注册一个每隔0.1秒运行的回调函数
		
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (!WorkState)
			return false;
		
		float Touch_x = pSceneTouchEvent.getX();
 		float Touch_y = pSceneTouchEvent.getY();
 		// Down and move both reposition the knob immediately; release and other actions are
 		// ignored.
 		switch (pSceneTouchEvent.getAction()) {
 		case TouchEvent.ACTION_DOWN: 			
 			touchX=Touch_x;
 			touchY=Touch_y;
 			
 			setButton(Touch_x,Touch_y);
 			break;
 		case TouchEvent.ACTION_MOVE:
 			touchX=Touch_x;
 			touchY=Touch_y;
 			
 			setButton(Touch_x,Touch_y); 			
 			break;
 		}   	
   		
		return false;
	}
	
	/**
	 * Ignores touches outside the four y bands or too near a track's ends; otherwise updates that
	 * one bar and rewrites every Config value.
	 */
	private void setButton(float x,float y){
		
		int no=-1;
		
		// Picks the slider from fixed y bands in scene coordinates, each 40 px down from the y
		// positions of 150, 270, 390 and 510 used in LoadScene.
		if ((y>150)&&(y<190))//slidebar1
			no=0;
		else if ((y>270)&&(y<310))//2
			no=1;
		else if ((y>390)&&(y<430))//3
			no=2;
		else if ((y>510)&&(y<550))//4
			no=3;
		
		if (no>-1){//get the slidebar!
			
			Bar ss=BarSet.get(no);
			// The knob's centre must stay at least half a knob width inside both ends of the
			// track, so the knob never leaves it.
			if ((x>=ss.Base.getX()+ss.CButton.getWidth()/2)
					&&(x<ss.Base.getX()+ss.Base.getWidth()-ss.CButton.getWidth()/2)){
				
				float xx=x-ss.CButton.getWidth()/2;
				ss.CButton.setPosition(xx, ss.CButton.getY());
				
				
				// Fill length runs from the fill's left edge (startx+4 plus the start cap's width)
				// to the finger. With startx 150, an 8-wide cap and barXtotal 168, x 250 gives l
				// 88 and volume about 52.4.
				float l =x-ss.startx-4-ss.Sele1.getWidth();	
				ss.Sele2.setWidth(l);				
				ss.volume=l*100/ss.barXtotal;
									
				// Values above 95 become 100 and below 10 become 0, so 96.3 is stored as 100.
				if (ss.volume>95)
					ss.volume=100;
				else if (ss.volume<10) 
					ss.volume=0;
				// Only the first slider takes effect live; the others are only written to the
				// Config.
				if (no==0)//set volume
					mSound.setVolume(ss.volume);
				
				setConfig();
			}
			
		}
	}
	
	/**
	 * Relies on BarSet holding the four bars in LoadScene's order; each 0-100 value is scaled back
	 * by its MAX, so 50 on the third bar gives Freq 25.
	 */
	private void setConfig(){		
		Bar in = BarSet.get(0);
		config.setSound(in.volume*Config.MAXSOUND/100);

		in = BarSet.get(1);
		config.setDiff(in.volume*Config.MAXDIFF/100);
		
		in = BarSet.get(2);
		config.setFreq(in.volume*Config.MAXFREQ/100);
		
		in = BarSet.get(3);
		config.setDamp(in.volume*Config.MAXDAMP/100);
	}
	
	public Config getConfig(){
		return config;
	}

	/**
	 * Returns the same Config object LoadScene received, already updated by every slider change.
	 */
	public Config ButtonPush() {
		mScene.detachChild(Return);
		while (BarSet.size()>0){
			Bar n=BarSet.get(0);	
			mScene.detachChild(n.Base);
			mScene.detachChild(n.CButton);
			mScene.detachChild(n.myText);
			mScene.detachChild(n.Sele1);
			mScene.detachChild(n.Sele2);
			BarSet.remove(0);
		}			
		mScene.unregisterUpdateHandler(ControlTime);
		WorkState=false;
		return config;
	}
	
	
	private Sprite Return;
	/**
	 * One slider with a label, track, start cap, stretchable fill and knob. It uses the enclosing
	 * ControlBar's scene, font and textures, so it can only be built after LoadScene sets mScene.
	 */
	public class Bar{
		
		private float startx,starty;
		private float middleY;
		private float volume;//0-100
		private Sprite Base, CButton,Sele1,Sele2;
		private float buttonXstart,buttonXend;
		/**
		 * Distance the knob's left edge can travel: track width minus knob width.
		 */
		private float barXtotal;
		private Text myText;
		
		
		public Bar(float mx,float my,float v,String text){
			// The label starts at mx; the track and everything on it start 100 px to the right.
			startx=mx+100;
			starty=my;
			volume=v;		
			
			myText = new Text(mx,my-5, thisFont, text);
			mScene.attachChild(myText);
			
			Base= new Sprite(startx, my, mSlidebaseTextureRegion);
			mScene.attachChild(Base);
			// Z indices stack track 100, fill 110, start cap 120 and knob 130; sortChildren at the
			// end applies them.
			Base.setZIndex(100);
			
			middleY=Base.getHeight()/2+my;
		
			Sele1=new Sprite(startx+4, middleY-mSelect1TextureRegion.getHeight()/2, mSelect1TextureRegion);
			mScene.attachChild(Sele1);
			Sele1.setZIndex(120);
			
			
			barXtotal=Base.getWidth()-mSelectButtonTextureRegion.getWidth();		
			// Values above 100 are capped; values below 0 are kept as given.
			if (volume>100)
				volume=100;
			// Knob offset from the track start: a 200-wide track and a 32-wide knob give barXtotal
			// 168, so volume 50 puts the knob 84 px in.
			buttonXend=barXtotal*volume/100;
			buttonXstart=startx+buttonXend;
			
			CButton=new Sprite(buttonXstart, middleY-mSelectButtonTextureRegion.getHeight()/2, mSelectButtonTextureRegion);
			mScene.attachChild(CButton);
			CButton.setZIndex(130);
			
			Sele2=new Sprite(startx+4+Sele1.getWidth(), middleY-mSelect1TextureRegion.getHeight()/2, mSelect2TextureRegion);
			// The initial fill width equals the knob offset.
			Sele2.setWidth(buttonXend);
			mScene.attachChild(Sele2);
			Sele2.setZIndex(110);
			ControlBar.this.mScene.sortChildren();
		}
		
	}
}
