/*
 * Runs one bubble-shooter play field on AndEngine with Box2D: grid bubbles are dynamic circle
 * bodies tied to each neighbour by distance joints, and the top row is held by mouse joints whose
 * targets, together with a static roof bar, creep down by Ycompress every tick. A touch fires the
 * front of a three-sprite queue as a bullet body; the contact listener only flags the hit, and the
 * 0.1 s timer set up in LoadScene resolves it in crashCheck by snapping the bullet into the grid,
 * flood-filling same-type matches and dropping bubbles no longer linked to the top row. Removed
 * bodies wait in DeadList and are destroyed one per tick, and SoundPlay plays at most one queued
 * sound per tick. The constructor, loadResources and LoadScene must run before LoadNewLevel, which
 * needs the roof, ground body and texts built there; ButtonPush leaves the field.
 */
package com.ZalbeVan;

import static org.anddev.andengine.extension.physics.box2d.util.constants.PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

import android.content.Context;

import com.ZalbeVan.data.Config;
import com.ZalbeVan.data.MyParticleSystem;
import com.ZalbeVan.data.ScoreImg;
import com.ZalbeVan.data.SoundActivity;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.Random;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.IOnSceneTouchListener;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.extension.physics.box2d.util.Vector2Pool;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.MathUtils;

public class BubbleManage implements IOnSceneTouchListener {
	// ===========================================================
	// Constants
	// ===========================================================

	private static final String TAG = "zhangyi";
	private static final short CATEGORYBIT_FALL = 1;
	private static final short CATEGORYBIT_BOARD = 2;
	/**
	 * Z indices for the shoot queue sprites: the bubble ready to fire, the next one, and the
	 * newest one behind it; grid bubbles sit at 45 and the boards at 50, so the queue draws above
	 * both.
	 */
	private static int TOPLAY = 110;
	private static int MIDLAY = 105;
	private static int BOTLAY = 100;

	/**
	 * Shared fixture for walls, roof, grid bubbles and bullets: density 30, elasticity 0.9,
	 * friction 0.1, category 2 and mask 2, so every body built with it collides with every other
	 * one except pairs joined with collideConnected false.
	 */
	private static final FixtureDef BOARD = PhysicsFactory.createFixtureDef(30,
			0.9f, 0.1f, false, CATEGORYBIT_BOARD, CATEGORYBIT_BOARD,
			(short) (0));

	// ===========================================================
	// Fields
	// ===========================================================

	private BitmapTextureAtlas mBitmapTextureAtlas;

	private TextureRegion mBottomTextureRegion;
	private TextureRegion mTopTextureRegion;
	private TextureRegion mLeftTextureRegion;
	private TextureRegion mRightTextureRegion;
	private TextureRegion mWinTextureRegion;
	private TextureRegion mLoseTextureRegion;
	private TextureRegion mCompressTextureRegion;
	/**
	 * Indexed by bubble type: 0 to 7 are the ordinary types placed from level data, 8 is the
	 * texture swapped in on a lost game, and 9, 10 and 11 are the special shots handled in
	 * crashCheck.
	 */
	private TextureRegion[] mBubbleTextureRegion = new TextureRegion[13];
	private Engine mEngine;
	private Sprite LeftBoard;
	private Sprite RightBoard;
	private Sprite LOSE;
	private Sprite WIN;
	private Sprite TOPBOARD;
	private Sprite BOTTOMBOARD;
	private ScoreImg mScore;
	/**
	 * False after LoadScene so the first touch only arms play instead of firing.
	 */
	private boolean gamestart = false;
	/**
	 * Gate for onSceneTouchEvent; cleared by ButtonPush so touches are ignored while the field is
	 * away.
	 */
	private boolean thispage = false;

	private Scene mScene;
	private PhysicsWorld mPhysicsWorld;

	/**
	 * Grid geometry in pixels: column pitch is BubbleR (48), row pitch is 44, odd rows shift left
	 * by half a bubble, and the grid's top-left corner is startX, startY before any compression.
	 */
	private final int startX = 48;
	private final int startY = 80;
	private final int BubbleR = 48;
	// lose line in meters (650 px)
	private final float LoseY = 20.3125f;
	/**
	 * Only NORMAL runs compression, crash handling and the win/lose checks in the timer; WIN and
	 * LOSE wait for the next touch to load a level.
	 */
	private final int GAME_STATUS_NORMAL = 0;
	private final int GAME_STATUS_WIN = 1;
	private final int GAME_STATUS_LOSE = 2;
	private final int GAME_STATUS_PAUSE = 3;
	private final float LinearDamping = 0.3f;

	/**
	 * Created anew by each LoadScene call and unregistered by ButtonPush.
	 */
	private TimerHandler BubbleTime;
	/**
	 * Pixels the pins and roof have moved down; grows each NORMAL tick by 0.01 + diff * 0.002, so
	 * a difficulty of 50 adds 0.11 px per tick, about 1.1 px per second.
	 */
	private float Ycompress = 0;
	/**
	 * Ticks of pushback left after a type 10 hit; each such tick removes 2 px from Ycompress
	 * before the normal growth is added.
	 */
	private float Ycompressback = 0;
	private Random rdm = new Random();

	/**
	 * Wall and roof contacts by the current bullet; reset on each shot, and a type 11 bullet is
	 * retired once it exceeds 1 without touching a grid bubble.
	 */
	private int CrashCount;

	private BubbleSet mBubble = new BubbleSet();
	/**
	 * Body of the bubble in flight, or null; crashCheck and exchangeBubble destroy it, except that
	 * an ordinary bubble's body is handed to the grid and this field is nulled so it survives.
	 */
	private Body BulletBody;
	/**
	 * Set through setcrashed by the contact listener and consumed on the next tick by crashCheck,
	 * so joints and bodies are changed in the timer rather than inside beginContact.
	 */
	private Body CrashedBubble;
	private boolean crashed = false;
	/**
	 * Marks that a type 11 bullet touched a grid bubble, so crashCheck clears a small area around
	 * it instead of retiring it.
	 */
	private boolean beCrashed = false;
	private int GameStatus = 0;
	/**
	 * Level to load on the next WIN or LOSE touch; after a win it is already advanced, wrapping to
	 * 0 after the last level.
	 */
	private int currentLevel = 0;
	private Body mGroundBody;
	/**
	 * Mouse joints pinning row 0 to the ground body; the timer moves each target to startY +
	 * Ycompress, and destroyJoint drops the entries of removed row-0 bubbles.
	 */
	private ArrayList<MouseJoint> Mouse = new ArrayList();
	/**
	 * Every live grid bubble body, whose user data is its Integer type; the bullet only joins it
	 * when crashCheck adds an ordinary shot.
	 */
	private ArrayList<Body> BubbleList = new ArrayList();
	/**
	 * Scratch list reused by each crash: first the flood-fill matches or blast area, then handed
	 * to Falled for removal.
	 */
	private ArrayList<Body> FallList = new ArrayList();
	/**
	 * Bodies already unjoined and out of BubbleList, waiting for the timer to destroy one per
	 * tick.
	 */
	private ArrayList<Body> DeadList = new ArrayList();
	/**
	 * Static box tagged roof that follows Ycompress; ordinary bullets touching it stop and join
	 * the grid.
	 */
	private Body compressBar;
	private Shape compressRoof;
	private MyParticleSystem mParticle;
	private ParticleSystem sfireSystem;
	private ParticleSystem explosionSystem;
	private ParticleSystem pieceSystem;
	private ParticleSystem dotSystem;
	private ParticleSystem smalldotSystem;
	private ParticleSystem losefireSystem;
	private ParticleSystem winfireSystem;
	/**
	 * Launch velocity in metres per second, kept for the contact listener's pushes; a type 11
	 * bullet refreshes it at each wall or roof contact.
	 */
	private float shootVx;
	private float shootVy;
	/**
	 * Ticks until checkExchange loads the next bubble: 50 on a shot, so a bullet that never
	 * resolves is removed after 5 seconds, and 1 after a resolved crash. Touches fire only while
	 * it is 0.
	 */
	private int shootdelay = 0;
	/**
	 * Score for the current level, reset by LoadNewLevel and shown by showScore.
	 */
	private int SC = 0;
	/**
	 * Counts queue additions in this level; when it equals BOMBCOUNT a special type is dealt and
	 * BOMBCOUNT moves 5 to 19 additions ahead.
	 */
	private int shootCount = 0;
	private int Crashbubbletype;
	private int BOMBCOUNT;
	/**
	 * Ticks the explosion particles keep running after a bomb; while nonzero, killdeadBubble adds
	 * no trail and exchangeBubble queues no prepare sound.
	 */
	private int explosiondelay = 0;
	/**
	 * Starting position of compressBar in metres, captured in LoadBackground and restored by
	 * LoadNewLevel.
	 */
	private float orgY;
	private float orgX;

	ArrayList<Body> delList = new ArrayList();
	ArrayList<Body> checkList = new ArrayList();
	/**
	 * Bodies reached from row 0 during checkBubbleFall; cleared after each use.
	 */
	ArrayList<Body> okList = new ArrayList();

	private boolean FirstLoad = false;
	/**
	 * Ticks until the next background sound: the first comes after 15 ticks, later ones every 80
	 * ticks, that is every 8 seconds.
	 */
	private int SoundCount = 15;
	/**
	 * Best score per level index, updated in place on a win and handed back by ButtonPush.
	 */
	private int[] mLevelData;
	private Context mContext;
	/**
	 * Pixel centres of the launch spot and the next-bubble spot, from integer division of the
	 * width; a 480-wide screen gives Xshoot 238 and Xnext 73.
	 */
	private float Xshoot;
	private float Yshoot;
	private float Ynext;
	private float Xnext;
	private LevelManage mlevelManage;
	private Font mFont;
	private ChangeableText LVSCText;
	private ChangeableText LVText;
	private int C_WIDTH;
	private int C_HEIGHT;
	SoundActivity mySound;
	/**
	 * Pending sound id; SoundPlay plays it and resets it to noSound at the end of each tick, so
	 * only the last one set before that is heard.
	 */
	private int GameSoundSta;

	private Config mconfig;

	/**
	 * Stores collaborators and screen size only; no scene objects exist until loadResources and
	 * LoadScene run.
	 */
	public BubbleManage(Context context, SoundActivity sound, int w, int h,
			Font font, LevelManage levelmessage, int[] leveldata) {
		mLevelData = leveldata;
		mContext = context;
		mlevelManage = levelmessage;
		Xshoot = (w / 2) - 2;
		Yshoot = 705;
		Ynext = 700;
		Xnext = (w / 5) - 23;
		crashed = false;
		GameStatus = GAME_STATUS_NORMAL;
		mFont = font;
		C_WIDTH = w;
		C_HEIGHT = h;
		SC = 0;
		FirstLoad = true;
		CrashCount = 0;
		gamestart = false;
		mySound = sound;
		GameSoundSta = mySound.noSound;

	}

	/**
	 * Packs every board, panel and bubble image into one 512 x 512 atlas at fixed offsets and
	 * loads it; a new image needs a free, non-overlapping area in the atlas.
	 */
	public void loadResources(Engine mEngine, MyParticleSystem mp) {

		this.mEngine = mEngine;
		this.mBitmapTextureAtlas = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		this.mBottomTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBitmapTextureAtlas, this.mContext,
						"bottomboard.png", 0, 0);
		this.mTopTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBitmapTextureAtlas, this.mContext,
						"topboard.png", 0, 144);
		this.mLeftTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBitmapTextureAtlas, this.mContext,
						"leftboard.png", 0, 112);
		this.mRightTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBitmapTextureAtlas, this.mContext,
						"rightboard.png", 0, 128);
		this.mWinTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBitmapTextureAtlas, this.mContext,
						"win_panel.png", 0, 288);
		this.mLoseTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBitmapTextureAtlas, this.mContext,
						"lose_panel.png", 0, 352);
		this.mBubbleTextureRegion[0] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBitmapTextureAtlas, this.mContext,
						"bubble_0.png", 256, 288);
		this.mBubbleTextureRegion[1] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBitmapTextureAtlas, this.mContext,
						"bubble_1.png", 304, 288);
		this.mBubbleTextureRegion[2] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBitmapTextureAtlas, this.mContext,
						"bubble_2.png", 352, 288);
		this.mBubbleTextureRegion[3] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBitmapTextureAtlas, this.mContext,
						"bubble_3.png", 400, 288);
		this.mBubbleTextureRegion[4] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBitmapTextureAtlas, this.mContext,
						"bubble_4.png", 448, 288);
		this.mBubbleTextureRegion[5] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBitmapTextureAtlas, this.mContext,
						"bubble_5.png", 256, 336);
		this.mBubbleTextureRegion[6] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBitmapTextureAtlas, this.mContext,
						"bubble_6.png", 304, 336);
		this.mBubbleTextureRegion[7] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBitmapTextureAtlas, this.mContext,
						"bubble_7.png", 352, 336);
		this.mBubbleTextureRegion[8] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBitmapTextureAtlas, this.mContext,
						"bubble_8.png", 400, 336);
		this.mBubbleTextureRegion[9] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBitmapTextureAtlas, this.mContext,
						"bomb1.png", 448, 336);
		this.mBubbleTextureRegion[10] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBitmapTextureAtlas, this.mContext,
						"bubble_up.png", 256, 384);
		this.mBubbleTextureRegion[11] = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBitmapTextureAtlas, this.mContext,
						"bubble_00.png", 352, 384);

		this.mCompressTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBitmapTextureAtlas, this.mContext,
						"compressbar.png", 304, 384);
		this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);
		mParticle = mp;
		mScore = new ScoreImg(mEngine, mContext);

	}

	/**
	 * Only the first call stores the scene and world and builds particles, walls, roof and texts;
	 * later calls reshow them and put the queue front back at the launch spot. The contact
	 * listener and a new timer are attached on every call, to the world and scene passed in.
	 */
	public void LoadScene(Scene mScene, PhysicsWorld mPhysicsWorld, Config c) {
		thispage = true;
		if (FirstLoad) {
			FirstLoad = false;
			this.mScene = mScene;
			this.mPhysicsWorld = mPhysicsWorld;
			LoadFireSystem();
			LoadBackground();
		} else {
			SetBackground(true);
			Sprite b = (Sprite) mBubble.getShootBubble(0);
			b.setPosition(
					Xshoot - (b.getWidth() / 2),
					Yshoot - (b.getHeight() / 2));
			b.setIgnoreUpdate(false);
		}

		gamestart = false;
		mconfig = c;
		GameStatus = 0;
		mPhysicsWorld.setContactListener(contactListener());
		this.mScene.setOnSceneTouchListener(this);
		GameSoundSta = mySound.sStart;

		// Runs every 0.1 s. The queue is advanced before crash handling, so a crash resolved in
		// this tick sets shootdelay to 1 and the next bubble appears on the following tick.
		BubbleTime = new TimerHandler(0.1f, true, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {

				if (explosiondelay > 0) {
					explosiondelay--;
					if (explosiondelay == 0) {
						mParticle.stop(explosionSystem);
					}
				}
				checkExchange();
				if (GameStatus == GAME_STATUS_NORMAL) {
					// +++++BG sound+++++
					SoundCount--;
					if (SoundCount == 0) {
						SoundCount = 80;
						GameSoundSta = mySound.sCrashBoard;
					}
					// -----BG sound-----

					if (Ycompressback > 0) {
						Ycompressback--;
						Ycompress--;
						Ycompress--;
					}
					Ycompress = Ycompress
					+ ((0.01f + (mconfig.getDiff() * 0.2f / 100))
							* 10f / 10f);
					// Re-aims every row-0 pin at the new ceiling height, keeping each target's x.
					for (int i = 0; i < Mouse.size(); i++) {
						MouseJoint jj = Mouse.get(i);
						if (jj != null) {
							Body body = jj.getBodyB();
							if (body != null) {
								Vector2 mvec = Vector2Pool
								.obtain(jj.getTarget());
								mvec.y = ((startY + Ycompress) / PIXEL_TO_METER_RATIO_DEFAULT);
								jj.setTarget(mvec);
								Vector2Pool.recycle(mvec);
							}
						}
					}

					// Keeps the roof at its starting centre (startY + 2.5 px) shifted by
					// Ycompress; setTransform is needed because a static body never moves on its
					// own.
					Vector2 mvec = Vector2Pool.obtain(compressBar
							.getPosition());
					mvec.y = ((startY + 2.5f + Ycompress) / PIXEL_TO_METER_RATIO_DEFAULT);
					compressBar.setTransform(mvec.x, mvec.y, 0);
					Vector2Pool.recycle(mvec);

					if (crashed) {
						crashCheck();
					}

					// lastBubble returns metres, the same unit as LoseY. On a lose every bubble
					// gets texture 8 and the panel is centred using the win panel's width.
					if (lastBubble() > LoseY) {
						GameStatus = GAME_STATUS_LOSE;
						GameSoundSta = mySound.sLoseSound;
						setAllBubbleAlpha();
						LOSE
						.setPosition(
								(C_WIDTH / 2)
								- (mWinTextureRegion.getWidth() / 2),
								(C_HEIGHT / 2) - 100);

						mParticle.start(losefireSystem);

					} else if (BubbleList.size() == 0) {
						WIN
						.setPosition(
								(C_WIDTH / 2)
								- (mWinTextureRegion.getWidth() / 2),
								(C_HEIGHT / 2) - 100);
						GameStatus = GAME_STATUS_WIN;
						GameSoundSta = mySound.sWinSound;
						mParticle.start(winfireSystem);

						// The best score is saved for the level just won before currentLevel
						// advances.
						changeleveldata(currentLevel, SC);

						currentLevel++;
						if (currentLevel >= mlevelManage.getTotalLevel())
							currentLevel = 0;

					}

				}
				// Destroying one dead body per tick spaces out the particle trails; once the list
				// is empty smalldotSystem is disconnected.
				if (DeadList.size() > 0) {
					Body bb = DeadList.get(0);
					killdeadBubble(bb);
					DeadList.remove(0);
				} else {
					mParticle.disconnectBodytoParticle(smalldotSystem);
				}
				SoundPlay();

			}
		});
		mScene.registerUpdateHandler(BubbleTime);

	}

	/**
	 * Resolves the hit recorded by setcrashed according to the fired type. ax, ay are the hit
	 * point in pixels for the score popup, and absX, absY the cell it snaps to. With no
	 * compression, a centre at (240, 236) gives absY = int((236 - 80) / 44 + 0.2) = int(3.745) =
	 * 3, and as row 3 is odd, absX = int((240 - 48 + 24) / 48) = int(4.5) = 4.
	 */
	protected void crashCheck() {
		crashed = false;
		FallList.clear();
		Vector2 mvec = Vector2Pool.obtain(CrashedBubble.getPosition());
		int ax = (int) (mvec.x * PIXEL_TO_METER_RATIO_DEFAULT);
		int ay = (int) (mvec.y * PIXEL_TO_METER_RATIO_DEFAULT);
		int absY = (int) (0.2 + (mvec.y * PIXEL_TO_METER_RATIO_DEFAULT
				- startY - Ycompress)
				/ 44f);
		int absX = (int) ((mvec.x * PIXEL_TO_METER_RATIO_DEFAULT
				- startX + (24 * (absY % 2))) / (BubbleR));

		switch (Crashbubbletype) {
		// Bomb: every grid bubble within 100.8 px of the bullet is removed, which for a bullet on
		// a grid spot reaches the second ring of neighbours (up to about 100 px away); the bullet
		// itself is destroyed.
		case 9:
			mParticle.stop(pieceSystem);
			GameSoundSta = mySound.sBomBShoot;
			destroyWithin(BubbleR * 2.1f, CrashedBubble);
			mParticle.startParticle(mvec, explosionSystem);
			explosiondelay = 4;
			killdeadBubble(BulletBody);
			BulletBody = null;
			CrashCount = 0;
			Falled(FallList, true);
			shootdelay = 1;
			mParticle.disconnectBodytoParticle(dotSystem);
			break;
		// Type 11 keeps flying: after touching a grid bubble it clears bubbles within 57.6 px, the
		// six neighbours at 48 and about 50 px, and stays in play with shootdelay still counting
		// from 50; after more than one wall or roof contact with no such hit it is destroyed.
		case 11:
			if (beCrashed) {
				beCrashed = false;
				CrashCount = 0;
				GameSoundSta = mySound.sMoveone;
				destroyWithin(BubbleR * 1.2f, CrashedBubble);

				Falled(FallList, true);
			} else {
				if (CrashCount > 1) {
					CrashCount = 0;
					mParticle.disconnectBodytoParticle(dotSystem);
					GameSoundSta = mySound.sFiremove;
					if (BulletBody != null) {
						killdeadBubble(BulletBody);
					}
					BulletBody = null;
					shootdelay = 1;
				}
			}
			break;
		// Type 10 sets pushback ticks: over 48 px of compression gives 24 ticks of 2 px, 48 px in
		// all; otherwise Ycompress / 2 ticks undo about all of it. The bullet is destroyed.
		case 10:
			if (Ycompress > BubbleR) {
				Ycompressback = BubbleR * 1 / 2;
			} else {
				Ycompressback = Ycompress / 2;
			}
			CrashCount = 0;
			killdeadBubble(BulletBody);
			BulletBody = null;
			GameSoundSta = mySound.sMove;
			shootdelay = 1;
			mParticle.disconnectBodytoParticle(dotSystem);
			break;
		// An ordinary bubble joins the grid at the snapped cell with its own body; the flood fill
		// counts it, so 3 or more of one type, the shot included, are removed.
		default:
			mParticle.disconnectBodytoParticle(dotSystem);
			addBubble(absX, absY, Crashbubbletype, CrashedBubble);
			BulletBody = null;
			checkFall(CrashedBubble);
			int matched = FallList.size();
			if (matched > 2) {

				switch (matched) {
				case 3:
					GameSoundSta = mySound.sBubbleDestroy1;
					break;
				case 4:
				case 5:
					GameSoundSta = mySound.sBubbleDestroy1;
					break;
				case 6:
				case 7:
					GameSoundSta = mySound.sBubbleDestroy2;
					break;
				case 8:
				case 9:
					GameSoundSta = mySound.sBubbleDestroy3;
					break;
				default:
					GameSoundSta = mySound.sBubbleDestroy4;
					break;
				}

				Falled(FallList, true);
			} else {
				GameSoundSta = mySound.sCrashBubble;
			}

			shootdelay = 1;
			break;
		}

		Vector2Pool.recycle(mvec);
		// Runs after every case: unsupported bubbles are dropped, then the score uses DeadList's
		// size, which counts matches, dropped bubbles and any not yet destroyed from earlier
		// ticks.
		checkBubbleFall();
		SCcheck(ax, ay, DeadList.size());

	}

	/**
	 * Resets per-level state and builds the grid from level data; entries outside 0 to 7 leave the
	 * cell empty. A win or lose touch calls this again with currentLevel.
	 */
	public void LoadNewLevel(int level) {
		// The loops below assume the level data is an 8 x 12 grid of bubble types, indexed
		// [column][row].
		byte[][] cells;
		SC = 0;
		currentLevel = level;
		shootCount = 0;
		// Picks which queue addition of this level deals the first special type.
		BOMBCOUNT = rdm.nextInt(20);

		mParticle.stop(losefireSystem);
		mParticle.stop(winfireSystem);
		// Roof and pin height return to the starting line.
		compressBar.setTransform(orgX, orgY, 0);
		Mouse.clear();
		Ycompress = 0;
		mBubble.clearType();
		cells = mlevelManage.getLevelData(level);
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 12; j++) {
				addBubble(i, j, cells[i][j]);
			}
		}

		// Shooting Bubble
		if (mBubble.getShootBubbleNumber() == 0) {
			// Built only on the first load: two sprites here and a third from
			// exchangeBubble(false), which removes no queue entry; later levels keep the queue in
			// play.
			addShootBubble(Xshoot
					- ((mBubbleTextureRegion[0].getWidth()) / 2), Yshoot,
					TOPLAY);
			addShootBubble(Xnext
					- ((mBubbleTextureRegion[0].getWidth()) / 2), Yshoot,
					MIDLAY);
			exchangeBubble(false);
		}
		// set Level , Score
		int ll = level + 1;
		// Zero-pads the one-based level to three digits, so level index 6 shows LV:007.
		String lv = Integer.toString(ll);
		if (ll < 10) {
			LVText.setText("LV:00" + lv);
		} else if (ll < 100) {
			LVText.setText("LV:0" + lv);
		} else {
			LVText.setText("LV:" + lv);
		}
		showScore();
		// Panels go back off-screen to the right.
		LOSE.setPosition(C_WIDTH + 100, 0);
		WIN.setPosition(C_WIDTH + 100, 0);

	}

	/**
	 * Counts shootdelay down once per tick and loads the next bubble when it reaches 0; a value of
	 * 0 means idle.
	 */
	public void checkExchange() {
		if (shootdelay > 0) {
			shootdelay--;
			if (shootdelay == 0) {

				exchangeBubble(true);
			}
		}
	}

	/**
	 * Any bullet still alive is destroyed first. With del true delShootBubble runs before entry 0
	 * is read; entry 0 then moves to the launch spot, entry 1 to the next spot, and a new bubble
	 * is appended behind at Xnext - 38.
	 */
	public void exchangeBubble(boolean del) {
		if (BulletBody != null) {
			mParticle.disconnectBodytoParticle(dotSystem);
			killdeadBubble(BulletBody);
			BulletBody = null;

		}
		if (del)
			mBubble.delShootBubble();
		Sprite b = (Sprite) mBubble.getShootBubble(0);
		b.setPosition(((Xshoot) - (b.getWidth() / 2)),
				(Yshoot) - (b.getHeight() / 2));
		b.setIgnoreUpdate(false);
		mParticle.start(sfireSystem);

		Sprite b1 = (Sprite) mBubble.getShootBubble(1);
		b1.setZIndex(MIDLAY);
		b1.setPosition((Xnext), (Ynext) - (b1.getWidth() / 2));
		addShootBubble((Xnext - 38), Ynext, BOTLAY);

		if (explosiondelay == 0)
			GameSoundSta = mySound.sBubblePrepare;
		// Needed after z-index changes so the scene draws in the new order.
		mScene.sortChildren();

	}

	/**
	 * Fires queue entry 0 toward the touch: the offset from the launch spot is scaled to a speed
	 * of 18 m/s (576 px/s). A touch 300 px straight above gives (0, -600) before scaling and a
	 * velocity of (0, -18).
	 */
	public void ShootBubble(float x, float y) {

		mParticle.start(sfireSystem);

		Sprite b = (Sprite) mBubble.getShootBubble(0);

		// Z 40 puts the bullet under the grid bubbles at 45.
		b.setZIndex(40);
		mScene.sortChildren();

		Vector2 mVec = Vector2Pool.obtain(2 * (x - Xshoot),
				2 * (y - Yshoot));

		double Ro = Math.hypot(Math.abs(mVec.x), Math.abs(mVec.y));
		shootVx = (float) ((mVec.x * 18.0) / Ro);
		shootVy = (float) ((mVec.y * 18.0) / Ro);

		// The body takes its size and place from the sprite, and the connector then moves the
		// sprite with the body; setBullet enables continuous collision so a fast shot does not
		// pass through a bubble.
		BulletBody = PhysicsFactory.createCircleBody(mPhysicsWorld, b,
				BodyType.DynamicBody, BOARD);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(b,
				BulletBody, true, true));
		// The string tag is how the contact listener tells the bullet from grid bubbles, which
		// carry Integer types.
		BulletBody.setUserData("bullet");
		BulletBody.setBullet(true);

		BulletBody.setLinearDamping(0f);
		BulletBody.setFixedRotation(true);
		BulletBody.setLinearVelocity(shootVx, shootVy);

		Vector2Pool.recycle(mVec);

		CrashCount = 0;
		// Recorded here so crashCheck and the listener know the fired type after the queue
		// changes.
		Crashbubbletype = mBubble.getShootBubbleType(0);
		mParticle.stop(sfireSystem);
		switch (Crashbubbletype) {
		default:
			shootdelay = 50;
			GameSoundSta = mySound.sBubbleShoot;
			mParticle.connectBodytoParticle(BulletBody, dotSystem);
			break;
		case 9:
			shootdelay = 50;
			GameSoundSta = mySound.sBombSound;
			mParticle.connectBodytoParticle(BulletBody, pieceSystem);
			break;
		case 11:
			shootdelay = 50;
			GameSoundSta = mySound.sBubbleShoot;
			mParticle.connectBodytoParticle(BulletBody, dotSystem);
			break;
		}

	}

	/**
	 * Unless this addition is the special one, rebuilds mBubble's type set from ordinary types
	 * still on the board before asking randomBubble. Special odds from nextInt(9): 4 in 9 for type
	 * 9, 3 in 9 for type 10, 2 in 9 for type 11.
	 */
	public void addShootBubble(float x, float y, int z) {
		shootCount++;
		mBubble.clearType();
		for (int i = 0; i < BubbleList.size(); i++) {
			Body bb = BubbleList.get(i);
			if (!bb.getUserData().equals("bullet")) {
				int tt = (Integer) bb.getUserData();
				if (!mBubble.checkType(tt) && tt < 8)
					mBubble.addType(tt);
			}
		}
		int type;
		if (shootCount == BOMBCOUNT) {
			int r = rdm.nextInt(9);
			if (r < 4)
				type = 9;
			else if (r < 6)
				type = 11;
			else
				type = 10;
			BOMBCOUNT = shootCount + rdm.nextInt(15) + 5;
		} else {
			type = mBubble.randomBubble();
		}
		// y is treated as the sprite's vertical centre.
		Sprite b = new Sprite(x, (y - (mBubbleTextureRegion[type].getWidth() / 2)),
				mBubbleTextureRegion[type]);
		b.setZIndex(z);
		mScene.attachChild(b);

		mBubble.addShootBubble(type, b);

	}

	/**
	 * Turns an existing body, the landed bullet, into a grid bubble with the same physics settings
	 * as new ones. Only a row-0 landing is snapped to its cell centre (startY + 24 + Ycompress,
	 * hence 104) and pinned; other rows stay where they hit and are held only by neighbour joints.
	 */
	public void addBubble(int xline, int yline, int bubbletype, Body BubbleBody) {
		// Odd rows shift left by half a bubble: row 3 gives -24, row 2 gives 0.
		int Xadd = -(yline % 2) * BubbleR / 2;

		BubbleBody.setSleepingAllowed(true);
		BubbleBody.setLinearDamping(LinearDamping);
		BubbleBody.setAngularDamping(0.5f);
		BubbleBody.setFixedRotation(true);
		BubbleBody.setBullet(false);

		if (yline == 0) {
			int x = (xline * BubbleR) + startX + Xadd + (BubbleR / 2);
			int y = (int) Ycompress + 104;

			BubbleBody.setTransform(x / PIXEL_TO_METER_RATIO_DEFAULT, y
					/ PIXEL_TO_METER_RATIO_DEFAULT, 0);

			Mouse.add(createMouseJoint(BubbleBody, (xline * BubbleR)
					+ startX + Xadd + (BubbleR / 2), startY + Ycompress));

		}
		connectBubble(BubbleBody);
		BubbleBody.setUserData(bubbletype);
		BubbleList.add(BubbleBody);

	}

	/**
	 * Creates a new bubble at cell (xline, yline); the sprite's top-left is the cell corner, so
	 * its centre is 24 px right of and below it. Row 0 is pinned to the ground body.
	 */
	public void addBubble(int xline, int yline, int bubbletype) {

		int Xadd = -(yline % 2) * BubbleR / 2;

		if (bubbletype > -1 && bubbletype < 8) {
			Sprite Bubble = new Sprite(startX + (xline * BubbleR) + Xadd,
					startY + (yline * 44),
					mBubbleTextureRegion[bubbletype]);

			mScene.attachChild(Bubble);
			Bubble.setZIndex(45);
			Body BubbleBody = PhysicsFactory.createCircleBody(mPhysicsWorld,
					Bubble, BodyType.DynamicBody, BOARD);

			BubbleBody.setSleepingAllowed(true);
			BubbleBody.setLinearDamping(LinearDamping);
			BubbleBody.setAngularDamping(0.5f);
			BubbleBody.setFixedRotation(true);

			mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(Bubble,
					BubbleBody, true, true));

			if (yline == 0)
				Mouse.add(createMouseJoint(BubbleBody, (xline * BubbleR)
						+ startX + Xadd + (BubbleR / 2), startY + Ycompress));

			// Connected before being added to BubbleList, so it is never joined to itself.
			connectBubble(BubbleBody);
			BubbleBody.setUserData(bubbletype);
			BubbleList.add(BubbleBody);
		}
	}

	/**
	 * Joins targetBody to every listed body within range with a distance joint; callers add the
	 * target to BubbleList only afterwards, so each neighbour pair is joined once, by whichever
	 * body came later.
	 */
	private void connectBubble(Body targetBody) {
		Vector2 mvec1 = Vector2Pool.obtain(targetBody.getPosition());
		for (int i = 0; i < BubbleList.size(); i++) {

			Body body = BubbleList.get(i);
			if (body != null) {
				if (body != targetBody) {
					Vector2 mvec2 = Vector2Pool.obtain(body.getPosition());
					// Bodies closer than 1.44
					// bubble widths (about 69 px) count as neighbours, which covers all six hex
					// neighbours at 48 and about 51 px.
					double R = Math.hypot(Math.abs(mvec1.x - mvec2.x),
							Math.abs(mvec1.y - mvec2.y)) * PIXEL_TO_METER_RATIO_DEFAULT;
					Vector2Pool.recycle(mvec2);
					if (R < BubbleR * 1.44) {
						createJoint(targetBody, body, BubbleR);
					}
				}

			}
		}
		Vector2Pool.recycle(mvec1);
	}

	/**
	 * Depth-first flood fill over joints from body, collecting into FallList every linked body of
	 * the same type; FallList doubles as the visited set. The == test on boxed types matches
	 * because autoboxing these small ints returns shared cached Integer objects, and the ground
	 * body reached through mouse joints has null user data, which never matches.
	 */
	public void checkFall(Body body) {
		FallList.add(body);
		Array<JointEdge> jj = body.getJointList();

		for (int i = 0; i < jj.size; i++) {
			JointEdge bodyjoint = jj.get(i);
			Body cBody = bodyjoint.other;

			if (!inList(cBody, FallList)) {
				if (cBody.getUserData() == body.getUserData()) {
					checkFall(cBody);
				}
			}

		}

	}

	/**
	 * Identity search; false for null.
	 */
	private boolean inList(Body body, ArrayList list) {
		if (body != null) {
			for (int j = 0; j < list.size(); j++) {
				Body fBody = (Body) list.get(j);
				if (body == fBody)
					return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Used on a lose: every grid bubble gets texture 8.
	 */
	public void setAllBubbleAlpha() {
		for (int i = 0; i < BubbleList.size(); i++) {
			Body bb = BubbleList.get(i);
			setBubbleAlpha(bb);
		}
		mScene.sortChildren();
	}

	public void setBubbleAlpha(Body body) {
		Sprite sp = (Sprite) (mPhysicsWorld.getPhysicsConnectorManager()
				.findShapeByBody(body));
		sp.setTextureRegion(mBubbleTextureRegion[8]);
		sp.setZIndex(45);
	}

	/**
	 * The sprite is looked up before the body is destroyed, since lookup is by body; joints go
	 * first so Mouse is updated too.
	 */
	public void destroyBubble(Body body) {
		if (body != null) {
			destroyJoint(body);
			Sprite sp = (Sprite) (mPhysicsWorld.getPhysicsConnectorManager()
					.findShapeByBody(body));
			mPhysicsWorld.destroyBody(body);
			if (sp != null)
				mScene.detachChild(sp);
		}

	}

	/**
	 * Moves to DeadList each bubble whose membership in ckList equals removeListed: true removes
	 * the listed bubbles, false the unlisted ones. Joints go at once so the rest of the grid stops
	 * pulling on them, while bodies are destroyed later by the timer. Not advancing i after a
	 * removal keeps the scan from skipping the next body.
	 */
	public void Falled(ArrayList ckList, boolean removeListed) {
		int i = 0;
		while (i < BubbleList.size()) {
			Body bb = BubbleList.get(i);

			if (inList(bb, ckList) == removeListed) {
				destroyJoint(bb);
				DeadList.add(bb);
				BubbleList.remove(i);
			} else
				i++;

		}

	}

	/**
	 * Same as above for one body; every occurrence in BubbleList is moved.
	 */
	public void Falled(Body body) {
		int i = 0;
		while (i < BubbleList.size()) {
			Body bb = BubbleList.get(i);
			{
				if (bb == body) {
					destroyJoint(bb);
					DeadList.add(bb);
					BubbleList.remove(i);
				} else
					i++;
			}

		}

	}

	/**
	 * Maps the number of bodies in DeadList to a points tier, from 10 for 3 up to 1000 for 11 or
	 * more; fewer than 3 score nothing but still refresh the text.
	 */
	public void SCcheck(int x, int y, int sc) {
		switch (sc) {
		case 0:
		case 1:
		case 2:
			break;
		case 3:
			mScore.Scoring(x, y, mScore.S10);
			SC += 10;
			break;
		case 4:
			mScore.Scoring(x, y, mScore.S20);
			SC += 20;
			break;
		case 5:
		case 6:
			mScore.Scoring(x, y, mScore.S30);
			SC += 30;
			break;
		case 7:
			mScore.Scoring(x, y, mScore.S100);
			SC += 100;
			break;
		case 8:
			mScore.Scoring(x, y, mScore.S200);
			SC += 200;
			break;
		case 9:
		case 10:
			mScore.Scoring(x, y, mScore.S500);
			SC += 500;
			break;
		default:
			mScore.Scoring(x, y, mScore.S1000);
			SC += 1000;
			break;
		}
		showScore();

	}

	/**
	 * Zero-pads to four digits, so 30 shows SC:0030.
	 */
	private void showScore() {
		String sv = Integer.toString(SC);
		if (SC < 10) {
			LVSCText.setText("SC:000" + sv);
		} else if (SC < 100) {
			LVSCText.setText("SC:00" + sv);
		} else if (SC < 1000) {
			LVSCText.setText("SC:0" + sv);
		} else {
			LVSCText.setText("SC:" + sv);
		}
	}

	/**
	 * Attaches a particle trail to the body unless an explosion is still showing, then destroys
	 * it; null passes through to destroyBubble, which ignores it.
	 */
	public void killdeadBubble(Body body) {
		if (explosiondelay == 0) {

			if (body != null)
				mParticle.connectBodytoParticle(body, smalldotSystem);
		}
		destroyBubble(body);
	}

	/**
	 * Bubbles whose centre lies in row 0 seed a search over joints into okList, and every grid
	 * bubble not reached is dropped. The search also walks mouse joints into the ground body and
	 * on to every pinned bubble.
	 */
	public void checkBubbleFall() {
		for (int i = 0; i < BubbleList.size(); i++) {
			Body bb = BubbleList.get(i);

			Vector2 mvec = Vector2Pool.obtain(bb.getPosition());
			// No 0.2 here, unlike crashCheck: a row-0 centre 24 px below the pin line gives 24 /
			// 44 = 0.55, truncated to 0.
			int absY = (int) ((mvec.y * PIXEL_TO_METER_RATIO_DEFAULT - startY - Ycompress) / 44f);
			Vector2Pool.recycle(mvec);

			if (absY == 0) {
				checkbubbleconnect(bb);
			}
		}
		Falled(okList, false);
		okList.clear();

	}

	/**
	 * Recursive depth-first walk; okList is both result and visited set, so cycles in the joint
	 * graph end.
	 */
	public void checkbubbleconnect(Body body) {
		if (!inList(body, okList)) {
			if (body != null) {
				okList.add(body);

				Array<JointEdge> jj = body.getJointList();

				for (int i = 0; i < jj.size; i++) {
					JointEdge bodyjoint = jj.get(i);
					Body cBody = bodyjoint.other;
					checkbubbleconnect(cBody);
				}
			}
		}

	}

	/**
	 * Returns the lowest centre in metres among bubbles drifting down slower than 10 px/s, or 0 if
	 * none; falling bubbles and ones with zero or upward vertical speed are ignored, so a bubble
	 * dropping past the line does not end the game.
	 */
	public float lastBubble() {
		float MaxY = 0;

		for (int i = 0; i < BubbleList.size(); i++) {
			Body bb = BubbleList.get(i);
			Vector2 mvec1 = Vector2Pool.obtain(bb.getPosition());
			Vector2 mvec2 = Vector2Pool.obtain(bb.getLinearVelocity());
			if (mvec1.y > MaxY && mvec2.y * PIXEL_TO_METER_RATIO_DEFAULT < 10
					&& mvec2.y > 0)
				MaxY = mvec1.y;
			Vector2Pool.recycle(mvec1);
			Vector2Pool.recycle(mvec2);
		}
		return MaxY;

	}

	public void setcrashed(Body body) {
		crashed = true;
		CrashedBubble = body;
	}

	/**
	 * Acts on finger-up only. A shot needs a touch above Yshoot - 100 (605 px) and no pending
	 * shootdelay; a WIN touch loads currentLevel, already advanced, while a LOSE touch clears the
	 * board and replays it. Returns false so the event is not marked handled.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (thispage) {

			final float x = pSceneTouchEvent.getX();
			final float y = pSceneTouchEvent.getY();

			if (gamestart) {
				if (mPhysicsWorld != null) {
					switch (pSceneTouchEvent.getAction()) {
					default:
						break;
					case TouchEvent.ACTION_UP:
						switch (GameStatus) {
						case GAME_STATUS_NORMAL:
							if (y < (Yshoot - 100) && shootdelay == 0)
								ShootBubble(x, y);
							break;
						case GAME_STATUS_WIN:
							GameStatus = GAME_STATUS_NORMAL;
							LoadNewLevel(currentLevel);
							break;
						case GAME_STATUS_LOSE:
							GameStatus = GAME_STATUS_NORMAL;
							LOSE.setPosition(C_WIDTH + 100, 0);
							clearAllBubble();
							LoadNewLevel(currentLevel);
							break;
						}
					}
				}
			} else {
				gamestart = true;
			}
		}
		return false;

	}

	/**
	 * Destroys bodies and sprites directly, skipping DeadList and particle trails.
	 */
	public void clearAllBubble() {
		while (BubbleList.size() > 0) {
			Body bb = BubbleList.get(0);
			destroyBubble(bb);
			BubbleList.remove(0);
		}

	}

	public void clearCompress() {
		Ycompress = 0;
	}

	public void Compress() {
	}

	public void stopCompress() {
	}

	/**
	 * Pins body to the ground body at the given pixel point; that point is also the first target,
	 * so no pull acts until the timer moves it. maxForce scales with mass so every bubble is held
	 * equally firmly. mGroundBody must exist, which LoadBackground ensures.
	 */
	public MouseJoint createMouseJoint(final Body body,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		final Vector2 vec = Vector2Pool.obtain(pTouchAreaLocalX
				/ PIXEL_TO_METER_RATIO_DEFAULT, pTouchAreaLocalY
				/ PIXEL_TO_METER_RATIO_DEFAULT);

		final MouseJointDef mouseJointDef = new MouseJointDef();
		{
			mouseJointDef.bodyA = mGroundBody;
			mouseJointDef.bodyB = body;
			mouseJointDef.dampingRatio = 20f;
			mouseJointDef.frequencyHz = 10f;
			mouseJointDef.maxForce = (50000.0f * body.getMass());
			mouseJointDef.target.set(vec);
		}
		Vector2Pool.recycle(vec);
		return (MouseJoint) mPhysicsWorld.createJoint(mouseJointDef);
	}

	/**
	 * Spring between centres with rest length length + 2 px; for BubbleR that is 50 px, or 1.5625
	 * m, slightly over the 48 px column pitch. Stiffness and damping come from Config, so
	 * LoadScene must have run before any bubble is added.
	 */
	public void createJoint(final Body bodya, final Body bodyb,
			final float length) {
		DistanceJointDef jj = new DistanceJointDef();

		Vector2 vec1 = Vector2Pool.obtain(bodya.getWorldCenter());
		Vector2 vec2 = Vector2Pool.obtain(bodyb.getWorldCenter());
		jj.initialize(bodya, bodyb, vec1, vec2);

		// choose important parameter!

		jj.length = ((2f + length) / PIXEL_TO_METER_RATIO_DEFAULT);

		jj.frequencyHz = mconfig.getFreq();
		jj.dampingRatio = mconfig.getDamp();

		// Joined bubbles do not collide, so their spacing comes from the spring alone.
		jj.collideConnected = false;

		mPhysicsWorld.createJoint(jj);
		Vector2Pool.recycle(vec1);
		Vector2Pool.recycle(vec2);
	}

	/**
	 * Pins the two bodies at the first body's position with a 0-to-0 angle limit, so they cannot
	 * turn relative to each other.
	 */
	public void createRevJoint(final Body chainLinkBody1,
			final Body chainLinkBody2) {
		RevoluteJointDef chainLinkDef = new RevoluteJointDef();

		chainLinkDef.collideConnected = false;
		chainLinkDef.initialize(chainLinkBody1, chainLinkBody2, chainLinkBody1
				.getPosition());

		chainLinkDef.enableMotor = false;
		chainLinkDef.motorSpeed = 0;

		chainLinkDef.enableLimit = true;
		chainLinkDef.lowerAngle = MathUtils.degToRad(0);
		chainLinkDef.upperAngle = MathUtils.degToRad(0);

		mPhysicsWorld.createJoint(chainLinkDef);
	}

	/**
	 * A body in row 0 by position loses its Mouse entries first, so the timer no longer moves a
	 * joint that is about to be destroyed; then joints on the body, mouse and distance alike, are
	 * destroyed until the body reports none.
	 */
	public void destroyJoint(Body body) {
		Array<JointEdge> jjoint = body.getJointList();
		Vector2 mvec = Vector2Pool.obtain(body.getPosition());
		int absY = (int) ((mvec.y * PIXEL_TO_METER_RATIO_DEFAULT - startY - Ycompress) / 44f);
		if (absY == 0) {
			int i = 0;
			while (i < Mouse.size()) {
				MouseJoint jj = Mouse.get(i);

				Body nbody = jj.getBodyB();
				if (nbody == body) {

					Mouse.remove(i);

				} else {
					i++;
				}
			}
		}
		while (jjoint.size > 0) {

			JointEdge jjj = jjoint.get(0);
			mPhysicsWorld.destroyJoint(jjj.joint);

		}
		Vector2Pool.recycle(mvec);
	}

	private float getDistance(Vector2 src, Vector2 des) {
		return (float) Math.sqrt((des.x - src.x) * (des.x - src.x)
				+ (des.y - src.y) * (des.y - src.y));
	}

	/**
	 * Pushes every other grid bubble away from body with linear falloff: with maxDistance 96 px, f
	 * is 3 m, and a bubble 1.5 m away gets half of maxForce as impulse. Bubbles beyond the radius
	 * are clamped just inside it, so they get a near-zero push.
	 */
	private void launchBomb(final Body body, final float maxForce,
			final float maxDistance) {

		float f = maxDistance / PIXEL_TO_METER_RATIO_DEFAULT;
		Vector2 SourcePosition = Vector2Pool.obtain(body.getPosition().x, body
				.getPosition().y);

		for (int i = 0; i < BubbleList.size(); i++) {
			Body b = BubbleList.get(i);
			if (b != body) {
				Vector2 BodyPosition = Vector2Pool.obtain(b.getPosition().x, b
						.getPosition().y);
				double R = Math.hypot(Math.abs(SourcePosition.x
						- BodyPosition.x), Math.abs(SourcePosition.y
						- BodyPosition.y));
				if (R > f)
					R = (float) (f - 0.01);
				float strength = (f - (float) R) / f;
				float force = strength * maxForce;
				float angle = (float) Math.atan2(SourcePosition.y
						- BodyPosition.y, SourcePosition.x - BodyPosition.x);
				// Dividing by -1 turns the vector from pointing at the source to pointing away
				// from it.
				Vector2 vImpulse = Vector2Pool.obtain((float) Math.cos(angle)
						* force / -1, (float) Math.sin(angle) * force / -1);

				b.applyLinearImpulse(vImpulse, b.getPosition(), true);
				Vector2Pool.recycle(vImpulse);
				Vector2Pool.recycle(BodyPosition);
			}
		}
		Vector2Pool.recycle(SourcePosition);

	}

	/**
	 * A zero impulse leaves velocities unchanged; the wake flag set to true wakes every sleeping
	 * bubble.
	 */
	public void removeAllforce() {
		for (int i = 0; i < BubbleList.size(); i++) {
			Body b = BubbleList.get(i);
			b.applyLinearImpulse(0, 0, b.getPosition().x, b.getPosition().y, true);
		}
	}

	/**
	 * Adds to FallList each grid bubble whose centre lies within R pixels of body; callers then
	 * remove them with Falled.
	 */
	private void destroyWithin(float R, Body body) {
		Vector2 mvec = Vector2Pool.obtain(body.getPosition());
		for (int i = 0; i < BubbleList.size(); i++) {
			Body bb = BubbleList.get(i);
			Vector2 mvec2 = Vector2Pool.obtain(bb.getPosition());

			double Ro = Math.hypot(Math.abs(mvec.x - mvec2.x),
					Math.abs(mvec.y - mvec2.y))
					* PIXEL_TO_METER_RATIO_DEFAULT;
			if (Ro < R) {
				FallList.add(bb);
			}

			Vector2Pool.recycle(mvec2);
		}

		Vector2Pool.recycle(mvec);

	}

	private void SoundPlay() {
		if (GameSoundSta != mySound.noSound) {
			mySound.playSound(GameSoundSta, 0);
			GameSoundSta = mySound.noSound;
		}
	}

	/**
	 * Only contacts involving the bullet count, checked in both fixture orders. Roof: always ends
	 * the flight and stops non-11 shots. Wall: counts a bounce, and only a type 11 bullet is
	 * flagged, so crashCheck can retire it. Grid bubble: flags the hit and sets both bodies to a
	 * share of the launch velocity, 60 and 50 percent for type 11, otherwise 30 and 20.
	 */
	private ContactListener contactListener() {
		ContactListener contactListener = new ContactListener() {
			@Override
			public void beginContact(Contact contact) {

				Fixture x1 = contact.getFixtureA();
				Fixture x2 = contact.getFixtureB();
				Body body1 = x1.getBody();
				Body body2 = x2.getBody();

				// Grid bubbles hold Integer user data, so equals with a string is false for them;
				// walls and roof are told apart by their string tags.
				if (body1.getUserData().equals("bullet")) { // bullet / body2
					if (body2.getUserData().equals("roof")) { // bullet / Roof
						setcrashed(body1);
						GameSoundSta = mySound.sCrashBoard;
						CrashCount++;

						if (Crashbubbletype == 11) {
							// Type 11 keeps its own speed; its current velocity is stored for
							// later pushes.
							shootVx = body1.getLinearVelocity().x;
							shootVy = body1.getLinearVelocity().y;
						} else
							body1.setLinearVelocity(0f, 0f);
					} else if (body2.getUserData().equals("board")) {
						GameSoundSta = mySound.sCrashBoard;
						CrashCount++;
						if (Crashbubbletype == 11) {
							setcrashed(body1);
							shootVx = body1.getLinearVelocity().x;
							shootVy = body1.getLinearVelocity().y;
						}

					} else {
						setcrashed(body1);
						if (Crashbubbletype == 11) {
							beCrashed = true;
							body2.setLinearVelocity(shootVx * 0.6f,
									shootVy * 0.6f);
							body1.setLinearVelocity(shootVx * 0.5f,
									shootVy * 0.5f);

						} else {
							body2.setLinearVelocity(shootVx * 0.3f,
									shootVy * 0.3f);
							body1.setLinearVelocity(shootVx * 0.2f,
									shootVy * 0.2f);
						}
					}

				} else if (body2.getUserData().equals("bullet")) { // body1 / bullet
					if (body1.getUserData().equals("roof")) { // Roof / bullet
						setcrashed(body2);

						CrashCount++;
						GameSoundSta = mySound.sCrashBoard;
						if (Crashbubbletype == 11) {
							shootVx = body2.getLinearVelocity().x;
							shootVy = body2.getLinearVelocity().y;
						} else
							body2.setLinearVelocity(0f, 0f);

					} else if (body1.getUserData().equals("board")) {
						GameSoundSta = mySound.sCrashBoard;
						CrashCount++;
						if (Crashbubbletype == 11) {
							setcrashed(body2);
							shootVx = body2.getLinearVelocity().x;
							shootVy = body2.getLinearVelocity().y;
						}

					} else {
						setcrashed(body2);
						if (Crashbubbletype == 11) {
							beCrashed = true;
							body1.setLinearVelocity(shootVx * 0.6f,
									shootVy * 0.6f);
							body2.setLinearVelocity(shootVx * 0.5f,
									shootVy * 0.5f);

						} else {
							body1.setLinearVelocity(shootVx * 0.3f,
									shootVy * 0.3f);
							body2.setLinearVelocity(shootVx * 0.2f,
									shootVy * 0.2f);
						}

					}

				}

			}

			@Override
			public void endContact(Contact arg0) {
			}

			@Override
			public void preSolve(Contact contact, Manifold manifold) {
			}

			@Override
			public void postSolve(Contact contact, ContactImpulse arg1) {
			}
		};
		return (contactListener);
	}

	/**
	 * Leaves the field: touches are ignored, the board is cleared and hidden, and the timer is
	 * unregistered, so LoadScene must run again to resume. Returns the same best-score array given
	 * to the constructor.
	 */
	public int[] ButtonPush() {
		thispage = false;
		clearAllBubble();
		SetBackground(false);
		GameStatus = GAME_STATUS_PAUSE;
		mParticle.stop(sfireSystem);
		mParticle.stop(winfireSystem);
		mParticle.stop(losefireSystem);
		mScene.unregisterUpdateHandler(BubbleTime);
		return mLevelData;
	}

	/**
	 * Builds each particle system once, attaches it and stops it until a game event starts it.
	 */
	private void LoadFireSystem() {
		losefireSystem = mParticle.losefireBuild();
		mScene.attachChild(losefireSystem);
		mParticle.stop(losefireSystem);

		winfireSystem = mParticle.winfireBuild();
		mScene.attachChild(winfireSystem);
		mParticle.stop(winfireSystem);

		sfireSystem = mParticle.sfireBuild();
		mScene.attachChild(sfireSystem);
		mParticle.stop(sfireSystem);

		explosionSystem = mParticle.ExplosionBuild();
		mScene.attachChild(explosionSystem);
		mParticle.stop(explosionSystem);

		pieceSystem = mParticle.ExplosionPieceBuild();
		mScene.attachChild(pieceSystem);
		mParticle.stop(pieceSystem);

		dotSystem = mParticle.dotBuild();
		mScene.attachChild(dotSystem);
		mParticle.stop(dotSystem);

		smalldotSystem = mParticle.smalldotBuild();
		mScene.attachChild(smalldotSystem);
		mParticle.stop(smalldotSystem);

		mScore.loadScore(mScene, C_WIDTH, C_HEIGHT);
	}

	/**
	 * Builds the static scene once: a ground body with no fixtures as anchor for the mouse joints,
	 * two rotated and scaled static walls tagged board, and the roof bar tagged roof, whose
	 * starting position is saved in orgX and orgY.
	 */
	private void LoadBackground() {
		mGroundBody = mPhysicsWorld.createBody(new BodyDef());
		mGroundBody.setSleepingAllowed(true);

		LeftBoard = new Sprite(-40, 125, mLeftTextureRegion);
		RightBoard = new Sprite(C_WIDTH, 185, mRightTextureRegion);

		LeftBoard.setRotationCenter(0, 64);
		LeftBoard.setRotation(90f);
		LeftBoard.setScale(2);

		RightBoard.setRotationCenter(0, 0);
		RightBoard.setRotation(90f);
		RightBoard.setScale(2);

		final Body leftboard1Body = PhysicsFactory.createBoxBody(mPhysicsWorld,
				LeftBoard, BodyType.StaticBody, BOARD);
		leftboard1Body.setUserData("board");
		final Body rightboard1Body = PhysicsFactory.createBoxBody(mPhysicsWorld,
				RightBoard, BodyType.StaticBody, BOARD);
		rightboard1Body.setUserData("board");

		mScene.attachChild(LeftBoard);
		mScene.attachChild(RightBoard);

		compressRoof = new Sprite((C_WIDTH / 2)
				- (mCompressTextureRegion.getWidth() / 2), startY, mCompressTextureRegion);

		compressRoof.setScaleX(384 / mCompressTextureRegion.getWidth());
		compressRoof.setScaleY(5 / mCompressTextureRegion.getHeight());
		compressRoof.setZIndex(45);
		mScene.attachChild(compressRoof);
		compressBar = PhysicsFactory.createBoxBody(mPhysicsWorld,
				compressRoof, BodyType.StaticBody, BOARD);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				compressRoof, compressBar, true, true));
		compressBar.setUserData("roof");

		orgY = compressBar.getPosition().y;
		orgX = compressBar.getPosition().x;

		// Panels start off-screen to the right and are moved in on a win or lose.
		WIN = new Sprite(C_WIDTH + 100, 0, mWinTextureRegion);
		mScene.attachChild(WIN);
		WIN.setZIndex(120);
		LOSE = new Sprite(C_WIDTH + 100, 0, mLoseTextureRegion);
		mScene.attachChild(LOSE);
		LOSE.setZIndex(120);

		TOPBOARD = new Sprite(120, 40, mTopTextureRegion);
		TOPBOARD.setScale(2);
		mScene.attachChild(TOPBOARD);

		BOTTOMBOARD = new Sprite(0, C_HEIGHT - mBottomTextureRegion.getHeight(),
				mBottomTextureRegion);
		mScene.attachChild(BOTTOMBOARD);

		TOPBOARD.setZIndex(50);
		BOTTOMBOARD.setZIndex(50);
		LeftBoard.setZIndex(50);
		RightBoard.setZIndex(50);

		// Text capacity is the length of LV:XXX and SC:0000, enough for the padded three-digit
		// level and four-digit score.
		LVText = new ChangeableText(10, 728, mFont, "LV:0",
				"LV:XXX".length());
		LVText.setColor(0, 0.9f, 1);
		mScene.attachChild(LVText);
		LVText.setZIndex(120);

		LVSCText = new ChangeableText(10, 760, mFont, "SC:0000",
				"SC:0000".length());
		LVSCText.setColor(0, 0.9f, 1);
		mScene.attachChild(LVSCText);
		LVSCText.setZIndex(120);

	}

	/**
	 * Shows or hides the field's sprites and shoot queue; the null check skips all of it before
	 * LoadBackground has run. Panels are parked at x 1000 either way.
	 */
	private void SetBackground(boolean ok) {
		if (TOPBOARD != null) {

			TOPBOARD.setVisible(ok);
			BOTTOMBOARD.setVisible(ok);
			RightBoard.setVisible(ok);
			LeftBoard.setVisible(ok);
			compressRoof.setVisible(ok);
			WIN.setPosition(1000, 0);
			LOSE.setPosition(1000, 0);
			LVText.setVisible(ok);
			LVSCText.setVisible(ok);
			int totalNumb = mBubble.getShootBubbleNumber();

			for (int i = 0; i < totalNumb; i++) {
				Sprite bb = (Sprite) mBubble.getShootBubble(i);
				bb.setVisible(ok);
			}

		}
	}

	public int getLevel() {
		return currentLevel;
	}

	/**
	 * Keeps the best score per level, replacing the stored value only when the new one is higher.
	 */
	private void changeleveldata(int level, int score) {
		int olddata = mLevelData[level];
		if (score > olddata) {
			mLevelData[level] = score;
		}
	}

}
