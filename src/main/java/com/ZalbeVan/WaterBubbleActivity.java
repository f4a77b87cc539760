/*
 * Runs the game's main activity on AndEngine: onLoadResources loads textures, the font, saved
 * level progress and the helper screens, and onLoadScene builds one scene holding a Box2D world,
 * the controlled bubble sprite, an air particle emitter and a menu of four icons. Taps arrive in
 * onAreaTouched, which hides the menu and hands the shared scene to the level selection, settings
 * or tips screen, recording the open screen in a flag. The return sprite calls ReturnPush, which
 * closes that screen, saves its data and restores the menu. One 0.1 s timer moves the emitter and
 * jitters the icons, and settings and progress persist in two private text files.
 */
package com.ZalbeVan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.KeyEvent;

import com.ZalbeVan.data.Config;
import com.ZalbeVan.data.ControlBar;
import com.ZalbeVan.data.FishSet;
import com.ZalbeVan.data.MyParticleSystem;
import com.ZalbeVan.data.SoundActivity;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.prirolia.core.PddManager;
import com.prirolia.core.QuitPopAd;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.util.FPSCounter;
import org.anddev.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.apache.http.util.EncodingUtils;

public class WaterBubbleActivity extends LayoutGameActivity implements Scene.IOnAreaTouchListener{
	
	/**
	 * Arguments are density 1, elasticity 0.8, friction 0.1, not a sensor, then category, mask and
	 * group index 0; each fixture's mask equals its own category, so it only collides with
	 * fixtures of the same kind.
	 */
	private static final FixtureDef BOARD = PhysicsFactory.createFixtureDef(1, 0.8f, 0.1f,false, WaterBubbleActivity.CATEGORYBIT_BOARD, WaterBubbleActivity.CATEGORYBIT_BOARD, (short) 0);

	private static final short CATEGORYBIT_FALL = 1;
	/**
	 * Bits 1 and 2 keep the masks apart: a FALL fixture (category 1, mask 1) and a BOARD fixture
	 * (category 2, mask 2) never collide.
	 */
	private static final short CATEGORYBIT_BOARD = 1 << 1;
	
	private static final FixtureDef FALL = PhysicsFactory.createFixtureDef(1.0f, 0.8f, 0.1f, false, CATEGORYBIT_FALL, CATEGORYBIT_FALL, (short) 0);
	
	private static final String TAG = "bubbledev";    
	
	/**
	 * Every sprite position in this class is in this 480x800 portrait space; RatioResolutionPolicy
	 * scales it to the screen and keeps the aspect ratio.
	 */
	private static final int CAMERA_WIDTH = 480;  
	private static final int CAMERA_HEIGHT = 800;     
	private static final int FONT_SIZE = 30;
	
	private boolean enableAds = true;
	/**
	 * Chooses the side of the air emitter; the timer flips it, and true places the emitter at x
	 * 90, false at x 390.
	 */
	private boolean xpoint = false;
	
	private Random rdm = new Random(); 
	
	//Ball 存放几个大ICON， 实现它们会自动的眨眨眼
	private ArrayList<Sprite> Ball = new ArrayList<Sprite>();
	private boolean scalestatus = true; 
	/**
	 * Per-icon state indexed like Ball: slot i of these arrays belongs to Ball.get(i), and
	 * loadmenu fills slots 0 to 3.
	 */
	private float[] org_x = new float[10];
	private float[] org_y = new float[10];
	private boolean[] scaleMode = new boolean[10];
	private float[] y_scale = new float[10];
	private float[] x_scale = new float[10];
	/**
	 * The icon's x scale swings between these bounds in steps of scaleStep while its y scale moves
	 * the opposite way.
	 */
	private float x_max_scale = 1.03f;
	private float x_min_scale = 0.98f;
	private float scaleStep = 0.005f;
	private float Super_X = 0f;
	private float Super_Y = 60f;
	
	//游戏配置保存用的一些变量
	private String ConfigFile = "config.dat" ;  //用于储存配置信息的文件
	private String GameDataFile = "gamedata.txt"; //用于存放游戏数据的文件
	private Config config;   
	/**
	 * Number of leading nonzero entries in LevelData, set by LoadLevelData and SaveLevelData and
	 * passed to the level selection screen.
	 */
	private int lastUnlockLevel;
	private int TotalLevel;
	
	//菜单是否显示, 默认为显示
	private boolean mMenu = true;

	//几个菜单
	private ControlBar mControl;
	private TipActivity mTips;
	private LevelSelect mSelect;
	
	//几个菜单是否被点击
	private boolean mTipsCalled = false;
	private boolean mSetCalled = false;
	private boolean mSelectionCalled = false;
	
	//BubbleManage类，用于管理气泡
	private BubbleManage mBubbleManage;		//气泡管理
	private LevelManage mlevel;  //关卡管理
	
	//记录每关解锁情况的数组
	private int[] LevelData = new int[300];	
	
	//草丛的绚烂动画
	private TiledTextureRegion mGrassTextureRegion;
    private AnimatedSprite[] mGrass = new AnimatedSprite[10];
	
	private MyParticleSystem mParticle;
	//定义了两个和空气有关的渲染系统
	private ParticleSystem AirSystem;
	private ParticleSystem BooSystem;
	
	/**
	 * Countdown in timer ticks of 0.1 s until the air emitter next changes side.
	 */
	private int airtime;
	
	private BitmapTextureAtlas mMenuTextureAtlas;
	private TextureRegion mLoadGameTextureRegion;
	private TextureRegion mQuitGameTextureRegion;
	private TextureRegion mSetGameTextureRegion;
	private TextureRegion mRetTextureRegion;
	private TextureRegion mMylogoTextureRegion;
	private TextureRegion mTipsGameTextureRegion;
	private TextureRegion mEndTextureRegion;
	private TextureRegion mGoleftTextureRegion;
	private TextureRegion mGorightTextureRegion;
	private TextureRegion mSuperTextureRegion;
	
	private Font mFont;
	private BitmapTextureAtlas mFontTexture;
	
	private BitmapTextureAtlas mBackgroundTextureAtlas;
	private TextureRegion mBackgroundTextureRegion;

	// main scene
	private Scene mScene;
	private Sprite backGround;
	
	private Sprite Goleft,Goright;
	private Sprite menu_load,menu_option,menu_tips,menu_quit,menu_return;
	
	//Sprite Super是水泡，也是控制对象
	private Sprite Super;
	
    private PhysicsWorld mPhysicsWorld;
    
    private FishSet mFish; //一些鱼在后面啊~~
    
    private SoundActivity mSound;
    
    /**
     * Reads the boolean "isuse" from the private "device_data" preferences and gives false when it
     * was never stored.
     */
    private boolean checkDisplay(Context context){
    	SharedPreferences sharedPreferences = context.getSharedPreferences("device_data", Context.MODE_PRIVATE);
		if(sharedPreferences != null){
			return sharedPreferences.getBoolean("isuse",false);
		}
		return false;
    }
	 
    @Override
	protected int getLayoutID() {
		return R.layout.main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutexample_rendersurfaceview;
	}
    
	@Override
	public Engine onLoadEngine() {
		final Camera camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true,EngineOptions.ScreenOrientation.PORTRAIT,new RatioResolutionPolicy(CAMERA_WIDTH,CAMERA_HEIGHT), camera).setNeedsSound(true);
		// Touch events run on the engine's update thread, the same thread as the timer and scene
		// updates, so onAreaTouched and changeScale never run at the same time.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		return new Engine(engineOptions);
	}


	@Override
	public void onLoadResources() 
	{        
		// The background and the bubble share one 512x1024 atlas, so their regions must not
		// overlap inside it.
		mBackgroundTextureAtlas = new BitmapTextureAtlas(512, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/Chapter2/");
		this.mBackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBackgroundTextureAtlas, this, "back1.jpg", 0, 0);
		this.mSuperTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBackgroundTextureAtlas, this, "waterbubble.png", 0, 800);
		mEngine.getTextureManager().loadTexture(this.mBackgroundTextureAtlas);

		this.mFontTexture = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		FontFactory.setAssetBasePath("font/");
		this.mFont = FontFactory.createFromAsset(this.mFontTexture, this, "Cartoon_regular.ttf", FONT_SIZE, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTextures(this.mFontTexture);
		this.getFontManager().loadFonts(this.mFont);
		
		this.mMenuTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		this.mLoadGameTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuTextureAtlas, this, "loadgame.png", 0, 0);
		this.mQuitGameTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuTextureAtlas, this, "quit.png",   256, 0);
		this.mSetGameTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuTextureAtlas, this, "setting180.png",   0, 96);
		this.mTipsGameTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuTextureAtlas, this, "tips120.png",   256, 96);
		this.mMylogoTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuTextureAtlas, this, "zylogo.png",   0, 192);
		this.mEndTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuTextureAtlas, this, "end.png",  160, 192);
		this.mRetTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuTextureAtlas, this, "exit.png",  416, 192);
		this.mGoleftTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuTextureAtlas, this, "goleft.png",  416, 288);
		this.mGorightTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMenuTextureAtlas, this, "goright.png",  416, 320);
		// The grass sheet is split into 8 columns and 1 row, and AnimatedSprite.animate cycles
		// those frames.
		this.mGrassTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mMenuTextureAtlas, this, "grass.png",  160, 320,  8, 1);

		mEngine.getTextureManager().loadTexture(this.mMenuTextureAtlas);
		
		// LevelManage must exist first because TotalLevel comes from it; the loop clears that many
		// entries before LoadLevelData fills the saved prefix.
		mlevel = new LevelManage(this);
		TotalLevel = mlevel.getTotalLevel();	
		for(int i=0;i< TotalLevel;i++) LevelData[i]=0;
		LoadLevelData();
		
		//新建FishSet，方便加载一些走过路过看热闹过的小鱼，调皮~
		mFish = new FishSet(this,this.mEngine);
		
		//Sound
		this.mSound = new SoundActivity(this);
		
		mParticle = new MyParticleSystem(this.mEngine, this);
		// BubbleManage receives the LevelData array itself; ReturnPush later replaces the field
		// with the array returned by mBubbleManage.ButtonPush.
		mBubbleManage = new BubbleManage(this,mSound,CAMERA_WIDTH,CAMERA_HEIGHT,mFont,mlevel,LevelData);
		
		mControl = new ControlBar(this.mEngine,this,mFont,mSound, CAMERA_WIDTH,CAMERA_HEIGHT);
		mBubbleManage.loadResources(this.mEngine,this.mParticle);
		
		// The selection screen gets mBubbleManage, which the game started from that screen
		// presumably uses; it must already be built.
		mSelect = new LevelSelect(this,this.mEngine,this.mBubbleManage,this.mFont,CAMERA_WIDTH,CAMERA_HEIGHT,TotalLevel,mMylogoTextureRegion,mEndTextureRegion);
		mTips = new TipActivity(this,this.mEngine,this.mFont,CAMERA_WIDTH,CAMERA_HEIGHT,mMylogoTextureRegion,mEndTextureRegion);
	}

	@Override
	public Scene onLoadScene() {    

		final FPSCounter fpsCounter = new FPSCounter();
		 mEngine.registerUpdateHandler(fpsCounter);
		
		this.mScene = new Scene();

		float sd = 50;
		float dif = 50;
		float freq = 6f;
		float damp = 0.1f;
		// Ten ticks of 0.1 s, so the emitter first changes side one second after the timer starts.
		this.airtime=10;	
		
		// Config must exist before LoadConfig, which either writes the file values into it or
		// saves these starting values when the file is empty.
		config = new Config(sd,dif,freq,damp);   

		LoadConfig();  //加载游戏配置信息
		mlevel = new LevelManage(this);
		 
		this.mScene.setBackground(new ColorBackground(0f, 0f, 0.3f));
		
		this.backGround = new Sprite(0, 0, this.mBackgroundTextureRegion);
		// The background sprite is tinted with setColor when screens change.
		this.backGround.setIgnoreUpdate(true);
		this.mScene.setBackground(new SpriteBackground(this.backGround));
		this.mScene.setOnAreaTouchListener(this);
		
		//下面两句是为了加入物理模型，要不然锤子都没，不能叫物理特性
		this.mPhysicsWorld = new FixedStepPhysicsWorld(32, new Vector2(0, 4.0f), true,8,1);
		this.mScene.registerUpdateHandler(this.mPhysicsWorld);
	
		
		//加载鱼，达到摇滚的目的~
		this.mFish.loadScene(this.mScene);
		
		// 加载一个泡泡，作为Super，要控制的对象
		this.Super = new Sprite(Super_X,Super_Y,this.mSuperTextureRegion);
		// Z-index 200 puts the bubble level with the menu icons and above the grass at 45; it
		// takes effect when loadmenu calls sortChildren.
		this.Super.setScale(0.8f);
		this.mScene.attachChild(this.Super);
		this.Super.setZIndex(200);
				
		//加载气泡系统
		this.AirSystem = this.mParticle.AirBuild();
		this.mScene.attachChild(this.AirSystem);

		// Runs last, so the sortChildren call inside it orders everything attached above as well.
		loadmenu();
		
		return this.mScene;
	}
	
	private void loadmenu(){
		// --- background ---------------------------------------------------------
		 this.mGrass[0] = new AnimatedSprite( 55, 625 , mGrassTextureRegion );
		 this.mGrass[1] = new AnimatedSprite( 85, 620 , mGrassTextureRegion );
		 this.mGrass[2] = new AnimatedSprite(105, 635 , mGrassTextureRegion );
		 this.mGrass[3] = new AnimatedSprite(420, 620 , mGrassTextureRegion );
		 this.mGrass[4] = new AnimatedSprite(393, 635 , mGrassTextureRegion );
		 
		 // Only the first five grass slots are created; each flips frames every 200 ms.
		 for ( int i = 0; i < 5; i++ ) {
		        this.mScene.attachChild( this.mGrass[i] );
		        this.mGrass[i].animate( 200 );
		        this.mGrass[i].setZIndex(45);
		    }

		this.Goleft = new Sprite(5, 30, this.mGoleftTextureRegion);
		// Uses the left arrow's width so the right arrow keeps the same 5-pixel margin from the
		// right edge.
		this.Goright = new Sprite(CAMERA_WIDTH - this.mGoleftTextureRegion.getWidth() -5, 30, this.mGorightTextureRegion);
		this.mScene.attachChild(this.Goleft);
		this.mScene.attachChild(this.Goright);
		this.Goleft.setVisible(false);
		this.Goright.setVisible(false);
		
	
		this.mMenu = true;

		this.menu_load = new Sprite(120, 260, this.mLoadGameTextureRegion);
		this.menu_option = new Sprite(120, 360, this.mSetGameTextureRegion);
		this.menu_tips = new Sprite(120, 460, this.mTipsGameTextureRegion);
		this.menu_quit = new Sprite(120, 560, this.mQuitGameTextureRegion);
		// The return sprite sits flush with the bottom edge and stays hidden until a sub-screen
		// opens.
		this.menu_return = new Sprite(400,CAMERA_HEIGHT-mRetTextureRegion.getHeight(), this.mRetTextureRegion);
		this.mScene.attachChild(this.menu_return);
		this.menu_return.setVisible(false);

		this.mScene.attachChild(this.menu_load);
		this.menu_return.setZIndex(200);

		// Adding order fixes the indices: 0 load, 1 tips, 2 option, 3 quit, and org_x, org_y,
		// scaleMode and the scale arrays use the same slots.
		Ball.add(menu_load);
		this.org_x[0] = menu_load.getX();
		this.org_y[0] = menu_load.getY();
		// A random starting direction for each icon keeps the four from pulsing in step.
		this.scaleMode[0] = rdm.nextBoolean();
		this.x_scale[0] = 1.0f;
		this.y_scale[0] = 1.0f;
		this.mScene.attachChild(this.menu_tips);
		Ball.add(menu_tips);
		this.org_x[1] = menu_tips.getX();
		this.org_y[1] = menu_tips.getY();
		this.scaleMode[1] = rdm.nextBoolean();
		this.x_scale[1] = 1.0f;
		this.y_scale[1] = 1.0f;
		this.mScene.attachChild(this.menu_option);
		Ball.add(menu_option);
		this.org_x[2] = menu_option.getX();
		this.org_y[2] = menu_option.getY();
		this.scaleMode[2] = rdm.nextBoolean();
		this.x_scale[2] = 1.0f;
		this.y_scale[2] = 1.0f;
		this.mScene.attachChild(this.menu_quit);
		Ball.add(menu_quit);
		this.org_x[3] = menu_quit.getX();
		this.org_y[3] = menu_quit.getY();
		this.scaleMode[3] = rdm.nextBoolean();
		this.x_scale[3] = 1.0f;
		this.y_scale[3] = 1.0f;
		
		this.menu_load.setZIndex(200);
		this.menu_quit.setZIndex(200);
		this.menu_option.setZIndex(200);
		this.menu_tips.setZIndex(200);
		this.mScene.sortChildren();
		
		// All five sprites stay registered for the whole run; hidden icons are kept from taps by
		// RemoveAllmenu moving them off-screen, not by unregistering.
		this.mScene.registerTouchArea(this.menu_load);
		this.mScene.registerTouchArea(this.menu_quit);
		this.mScene.registerTouchArea(this.menu_option);
		this.mScene.registerTouchArea(this.menu_tips);
		this.mScene.registerTouchArea(this.menu_return);
		
		this.mScene.registerUpdateHandler(new TimerHandler(0.1f,true,new ITimerCallback(){

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				// Trace: airtime goes 10 to 0 over one second, the emitter moves to x 90, airtime
				// is reset to 5, and after 0.5 s more it moves to x 390, alternating every 0.5 s.
				if(airtime>0) {
					airtime--;
					if(airtime ==0) {
						airtime=5;
						xpoint = !xpoint;
						mParticle.setPosition(AirSystem,xpoint ? 90 : 390, 670); 
					}
				}
						
				// The menu icons jitter while the menu shows (scalestatus).
				if(scalestatus) changeScale();
				
			}
            
           }));
	}
	
	public void changeScale(){
		// Called every 0.1 s while scalestatus is true; positions always restart from org_x and
		// org_y, so the jitter never drifts.
		for(int i=0;i<this.Ball.size();i++){
			Sprite icon = this.Ball.get(i);
			
			//同时让上下左右摇晃
			float pX = org_x[i] + rdm.nextFloat()*2 -1;
			float pY = org_y[i] + rdm.nextFloat()*1.5f -0.75f;
			icon.setPosition(pX,pY);
			
			//让图标大小抖动
			if(scaleMode[i]) {
				// x and y change by the same step in opposite directions, so their sum stays near
				// 2; starting from 1.0 growing, x passes 1.03 after about seven steps (y near
				// 0.965), then shrinks until it falls below 0.98.
				x_scale[i]+=scaleStep;
				y_scale[i]-=scaleStep;
				if(x_scale[i]>x_max_scale) scaleMode[i]=false;
				}
			else {
				x_scale[i]-=scaleStep;
				y_scale[i]+=scaleStep;
				if(x_scale[i]<x_min_scale) scaleMode[i]=true;
				}
			icon.setScale(x_scale[i],y_scale[i]);
		}
	}
	@Override
	public void onLoadComplete() {
		// Runs once after the scene is loaded, passing this activity to two PddManager requests.
		PddManager.getInstance().requestMessage(this);
		PddManager.getInstance().requestBigImg(this);
	}

	@Override
	public void onResumeGame() {
		super.onResumeGame();
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		
        // The scene is unregistered from the physics world only if the world was created in
        // onLoadScene.
        if ( this.mPhysicsWorld != null )
        {
        this.mPhysicsWorld.clearPhysicsConnectors();
        this.mScene.unregisterUpdateHandler(this.mPhysicsWorld);
        }
        
        this.mScene.unregisterUpdateHandler( this.mScene );
        this.mScene.clearUpdateHandlers();
        this.mScene.detachSelf();
	}
	
	@Override
	public void onPause() 
	{
		super.onPause();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of the back key shows QuitPopAd; held-key repeats are ignored, and
		// the method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			QuitPopAd.getInstance().show(this);//添加退屏界面弹出
		}
		return false;
	}
	
	/**
	 * Builds an exit confirmation: the positive button closes the dialog and finishes the
	 * activity, and the negative button only closes it.
	 */
	protected void dialog() {
		 AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		 alertDialog.setTitle("确认").setMessage("确定退出游戏吗？");
		 alertDialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		                dialog.dismiss();
		                finish();
		            }
		        });
		        
		        // The neutral button is added only when checkDisplay finds the stored flag set.
		        if(checkDisplay(this)){
					alertDialog.setNeutralButton("更多游戏", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
				}
		        
		        alertDialog.setNegativeButton("否", new DialogInterface.OnClickListener()
		        {
		            public void onClick(DialogInterface dialog, int which)
		            {
		                dialog.dismiss();
		            }
		        });
		        // Not cancelable, so the dialog closes only through one of its buttons.
		        alertDialog.setCancelable(false).create().show();

	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		Sprite face;
		
		// Only the down action is handled, so one tap triggers one action rather than one per move
		// or up event.
		if(pSceneTouchEvent.isActionDown()) {
			// The cast relies on the touched area being a Sprite; every area registered in
			// loadmenu is one.
			face = (Sprite) pTouchArea;
			if (face==this.menu_load) {
				this.backGround.setColor(0.5f, 0.7f, 0.9f); 
				this.RemoveAllmenu();
				this.mMenu = false;
				this.mSelectionCalled = true;
				// Passes lastUnlockLevel and the arrow sprites so the selection screen can show
				// progress and use the arrows.
				this.mSelect.loadScene(this.mScene,this.mPhysicsWorld,this.config,this.LevelData,this.lastUnlockLevel, this.Goleft, this.Goright);
				this.menu_return.setVisible(true);
				this.Goleft.setVisible(true);
				this.Goright.setVisible(true);
			}
			else if (face==this.menu_option) {
				this.backGround.setColor(0.5f, 0.7f, 0.9f); 
				this.RemoveAllmenu();
				this.mMenu = false;
				this.mSetCalled = true;
				this.mControl.LoadScene (this.mScene,this.config);
				this.menu_return.setVisible(true);	
			}
			else if (face==this.menu_quit) { 
				// Quit ends the activity directly, without the confirmation dialog.
				finish(); 
				}
			else if (face==this.menu_tips) { 
				this.backGround.setColor(0.20f, 0.60f, 0.8f); 
				this.RemoveAllmenu();
				this.mMenu = false;
				this.mTipsCalled = true;
				this.Goleft.setVisible(true);
				this.Goright.setVisible(true);
				this.menu_return.setVisible(true);
				this.mTips.LoadScene(this.mScene);
			}
			else if (face==this.menu_return) {
				this.ReturnPush();
			}

		}	
		// Returns true for every touch, so the scene treats each event as handled.
		return true;
	}
	
	/**
	 * Only one of the three flags is set at a time, since each menu branch sets one flag and hides
	 * the menu; the first set flag picks which screen to close.
	 */
	private void ReturnPush(){
		//返回按键按下
		if(this.mSetCalled){
			this.backGround.setColor(0.6f, 0.8f, 0.9f); 
			this.config = this.mControl.ButtonPush();
			this.mSetCalled = false;
			this.SaveConfig();
			this.ShowMenu();
		} else if (this.mSelectionCalled){
			// While a level is being played, return goes back to level selection instead of the
			// main menu, and mSelectionCalled stays set.
			if(this.mSelect.getPlaystatus()){//如果已经进入游戏，则返回关卡选择界面
				this.LevelData = this.mBubbleManage.ButtonPush();
				// Saving first updates lastUnlockLevel, so the reloaded selection screen shows any
				// level just unlocked.
				this.SaveLevelData();
				this.mSelect.loadScene(this.mScene,this.mPhysicsWorld,this.config,this.LevelData,this.lastUnlockLevel, this.Goleft, this.Goright);
				this.Goleft.setVisible(true);
				this.Goright.setVisible(true);
			}else{
				this.backGround.setColor(0.6f, 0.8f, 0.9f); 
				this.mSelect.ButtonPush();
				this.mSelectionCalled = false;
				this.Goleft.setVisible(false);
				this.Goright.setVisible(false);
				this.ShowMenu();
			}
		} else if (this.mTipsCalled){
			this.backGround.setColor(0.6f, 0.8f, 0.9f); 
			this.mTips.ButtonPush();
			this.mTipsCalled = false;
			this.Goleft.setVisible(false);
			this.Goright.setVisible(false);
			this.ShowMenu();
		}			
	}
	private void ShowMenu(){
		this.mMenu = true;
		this.menu_return.setVisible(false);
		this.PrepareMenu();
	}
	private void RemoveAllmenu(){
		// Clearing scalestatus first stops changeScale from pulling the icons back to their
		// origins on the next tick.
		this.scalestatus=false;
		for (int i=0;i<this.Ball.size();i++){
			Sprite icon = this.Ball.get(i);
			// x 1000 lies past the 480-wide camera, so the still-registered touch areas cannot be
			// hit.
			icon.setPosition(1000,0);
			icon.setIgnoreUpdate(true);
			icon.setVisible(false);
			}
		this.Super.setVisible(false);
	}
	/**
	 * Undoes RemoveAllmenu, putting each icon back at its stored origin before the timer resumes
	 * the jitter.
	 */
	private void PrepareMenu(){
		this.scalestatus = true;
		this.Super.setVisible(true);
		for (int i=0;i<this.Ball.size();i++){
			Sprite icon = this.Ball.get(i);
			icon.setPosition(this.org_x[i],this.org_y[i]);
			icon.setIgnoreUpdate(false);
			icon.setVisible(true);
		}
	}
	
	/**
	 * Returns the file decoded as UTF-8, or an empty string if any step throws, for example when
	 * the file does not exist yet on a first run.
	 */
	private String readFile(String fileName){
		String res="";
		
		try{
			FileInputStream fin = openFileInput(fileName);
			// available() serves as the file length here, and a single read fills the buffer.
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			fin.close();
			res = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
		}
		
		return res;
	}
	/**
	 * 将str字符串写到fileName文件中
	 * @param fileName :文件名
	 * @param info ：文件内容
	 */
	 public void writeFile(String fileName, String info) {
		    try {
		        // MODE_PRIVATE replaces any previous content, so each save rewrites the whole
		        // file; any exception is caught and ignored.
		        FileOutputStream fout = openFileOutput(fileName, MODE_PRIVATE);
		        byte[] bytes = info.getBytes();
		        fout.write(bytes);
		        fout.close();
		    }
		    catch (Exception e) {
		    }
	}
	 /**
	  * 载入配置信息类，位于ConfigFie中，如果不存在该文件，则新建（SaveConfig）
	  */
	public void LoadConfig(){
		// An empty result covers both a missing file and an empty one; both cases write the
		// current config values as a new file.
		String text = this.readFile(ConfigFile); 
		if (text.length()==0) this.SaveConfig();
		else {
			String lines[] = text.split("\n");
			for (int i=0;i< lines.length;i++){
				// Each line is "key=value"; unknown keys are skipped, and a line such as
				// "freq=6.0" calls setFreq(6.0f).
				String con[]=lines[i].split("=");
				if ("Sound".equals(con[0])){
					this.config.setSound(Float.parseFloat(con[1]));
				} else if ("diff".equals(con[0])){
					this.config.setDiff(Float.parseFloat(con[1]));
				} else if ("freq".equals(con[0])){
					this.config.setFreq(Float.parseFloat(con[1]));
				} else if ("damp".equals(con[0])){
					this.config.setDamp(Float.parseFloat(con[1]));
				}
			}
		}
	}
	public void SaveConfig(){
		// Writes one "key=value" line per setting, using the same four keys LoadConfig reads back.
		String text="Sound="+this.config.getSound()+"\n";
		text+="diff=" + this.config.getDiff() + "\n";
		text+="freq=" + this.config.getFreq() + "\n";
		text+="damp=" + this.config.getDamp() + "\n";
		this.writeFile(ConfigFile, text);
	}
	
	/**
	 * 保存游戏各关的进度，也就是按次序获得的游戏信息
	 */
	public void SaveLevelData(){
		String text ="";
		int i;
		// Writes entries up to the first zero; for LevelData [3, 2, 0, 5] the file gets "3\n2\n"
		// and lastUnlockLevel becomes 2, while the 5 is not saved.
		for (i=0;i<this.TotalLevel;i++){
			if (this.LevelData[i]!= 0) {
				text+=String.valueOf(LevelData[i])+"\n";
			}
			else break;
		}
		this.lastUnlockLevel = i;
		this.writeFile(GameDataFile, text);
	}
	/**
	 * 装载GameDate（游戏信息），形成上次保存的情况
	 */
	public void LoadLevelData(){
		String text = this.readFile(GameDataFile);
		if (text.length()==0) {
			this.lastUnlockLevel = 0;
		} else {
			String lines[] = text.split("\n");
			int i;
			// split drops trailing empty strings, so "3\n2\n" gives two lines; entry i takes line
			// i, and lastUnlockLevel ends at the number of lines, here 2.
			for (i=0;i<lines.length;i++) LevelData[i] = Integer.parseInt(lines[i]);
			this.lastUnlockLevel=i;
		}
	}
}
