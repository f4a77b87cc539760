/*
 * Builds ready-made particle effects that all share one small texture atlas loaded in the
 * constructor. Each Build method makes a new ParticleSystem with its own emitter, spawn-rate
 * range, particle cap, additive blending, initializers and lifetime modifiers, and returns it.
 * start and stop toggle spawning, and setPosition moves the emitter's center.
 * connectBodytoParticle stores a physics Body as the system's user data, then moves and starts the
 * system. The dot and piece systems read that Body on every update while spawning, so their
 * emitters follow the body.
 */
package com.ZalbeVan.data;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

import com.ZalbeVan.modifier.RandomDirectionModifier;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.BaseParticleEmitter;
import org.anddev.andengine.entity.particle.emitter.CircleParticleEmitter;
import org.anddev.andengine.entity.particle.emitter.IParticleEmitter;
import org.anddev.andengine.entity.particle.emitter.PointParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.AlphaInitializer;
import org.anddev.andengine.entity.particle.initializer.GravityInitializer;
import org.anddev.andengine.entity.particle.initializer.VelocityInitializer;
import org.anddev.andengine.entity.particle.modifier.AlphaModifier;
import org.anddev.andengine.entity.particle.modifier.ColorModifier;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class MyParticleSystem {
	private Engine mEngine;
	private Context mContext;

	/**
	 * 256x64 atlas. The regions sit at x = 0, 128 and 196, so the three images must fit those
	 * slots and be at most 64 high, or they overlap.
	 */
	private BitmapTextureAtlas mParticleTextureAtlas;
	private TextureRegion mBoooTextureRegion;
	private TextureRegion mAirTextureRegion;
	private TextureRegion mDotTextureRegion;

	/**
	 * Overwritten by each dotBuild call, so it holds the color modifier of the most recently built
	 * dot system.
	 */
	private ColorModifier dotcolormodifier;
	private Vector2 vv;

	private static final String TAG = "zhangyi";

	public MyParticleSystem(Engine pEngine, Context pContext) {
		this.mEngine = pEngine;
		this.mContext = pContext;

		this.mParticleTextureAtlas = new BitmapTextureAtlas(256, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// A factory-wide setting, the same path FishSet sets.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		this.mBoooTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mParticleTextureAtlas, this.mContext,
						"booo.png", 0, 0);
		this.mAirTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mParticleTextureAtlas, this.mContext,
						"bubble_airs.png", 128, 0);
		this.mDotTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mParticleTextureAtlas, this.mContext,
						"point3.png", 196, 0);

		// Loaded only after all three regions are cut, so the uploaded atlas contains them.
		this.mEngine.getTextureManager().loadTexture(this.mParticleTextureAtlas);
	}

	public ParticleSystem BoooBuild(){
		
		final int BoooEmitterX=200;
		final int BoooEmitterY=210;
		final float particlespersecondMin=2;
		final float particlespersecondMax=5;
		final float BoooRadius=200; //大泡泡生成区域的半径
		final float FloatTime=3;
		
		// Spawns within radius 200 of (200,210).
		final IParticleEmitter booossemitter = new CircleParticleEmitter(
				BoooEmitterX, BoooEmitterY, BoooRadius);
		final ParticleSystem Booopatricle = new ParticleSystem(
				booossemitter, particlespersecondMin, particlespersecondMax , 50,
				mBoooTextureRegion);
		// GL_ONE as the destination factor adds each particle onto what is behind it, so
		// overlapping particles brighten. Every builder in this class uses the same blend.
		Booopatricle.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);

		Booopatricle.addParticleInitializer(new VelocityInitializer(-3, 3, -4,
				4));

		Booopatricle
				.addParticleModifier(new RandomDirectionModifier(3));
		// Over the 3 s lifetime, scale shrinks from 3 to 1.5 and alpha from 1 to 0.6. At up to 5
		// per second, about 15 are alive at once, well under the cap of 50.
		Booopatricle.addParticleModifier(new ScaleModifier(3, 1.5f, 0,
				FloatTime));
		Booopatricle.addParticleModifier(new AlphaModifier(1, 0.6f, 0,
				FloatTime));
		Booopatricle.addParticleModifier(new ExpireModifier(FloatTime));
		
		return Booopatricle;
	}

	public ParticleSystem AirBuild() {
		final int GeneratePointX=80;
		final int GeneratePointY=700;
		final float particlespersecondMin=1;
		final float particlespersecondMax=2;		
		final float lifetime=6;
		final float Alpha1=1;
		final float Alpha2=0.9f;
		
		final IParticleEmitter airemitter = new PointParticleEmitter(
				GeneratePointX, GeneratePointY);// 水泡起始点
		// Cap of 12 equals the peak need: at most 2 per second times a 6 s life.
		final ParticleSystem airparticle = new ParticleSystem(
				airemitter,particlespersecondMin,particlespersecondMax , 12,
				mAirTextureRegion);
		airparticle.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);

		// Negative y velocity of 50 to 90 units per second carries each bubble 300 to 540 units in
		// negative y before it expires at 6 s.
		airparticle.addParticleInitializer(new VelocityInitializer(-8,
				8, -90, -50));

		airparticle.addParticleModifier(new ScaleModifier(0.8f, 1.2f, 0,
				lifetime));

		airparticle.addParticleModifier(new AlphaModifier(Alpha1, Alpha2, 0,
				lifetime));
		airparticle.addParticleModifier(new ExpireModifier(lifetime));
		return airparticle;
	}

	public ParticleSystem losefireBuild() {
		final int GeneratePointX=240;
		final int GeneratePointY=310;
		final float Radius=350;
		final float particlespersecondMin=60;
		final float particlespersecondMax=100;
		final float lifetime=1.2f;
		final float startred=2;
		final float startgreen=142;
		final float startblue=189;
		final float endred=2;
		final float endgreen=89;
		final float endblue=106;

		

		final IParticleEmitter losefireemitter = new CircleParticleEmitter(
				GeneratePointX, GeneratePointY,Radius);// 夕阳火冒，起始点
		// 60 to 100 per second at a 1.2 s life gives at most about 120 alive against a cap of 700.
		final ParticleSystem losefireparticle = new ParticleSystem(
				losefireemitter, particlespersecondMin, particlespersecondMax , 700,
				mDotTextureRegion);
		losefireparticle.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);// 渐淡，很好

		// Horizontal drift is random within ±10, but vertical speed is fixed at 10.
		losefireparticle.addParticleInitializer(new VelocityInitializer(-10,
				10, 10, 10));

		losefireparticle.addParticleModifier(new ScaleModifier(12, 8, 0,
				lifetime));
		losefireparticle.addParticleModifier(new AlphaModifier(0.5f, 0.9f, 0,
				lifetime));
		losefireparticle.addParticleModifier(new ExpireModifier(lifetime));
		// Channels are divided by 255 to get 0 to 1 fractions, with arguments in from/to pairs per
		// channel. Example: green goes from 142/255 ≈ 0.557 to 89/255 ≈ 0.349 over 1.2 s.
		losefireparticle.addParticleModifier(new ColorModifier(startred / 255, endred / 255,
				startgreen / 255, endgreen / 255, startblue / 255, endblue / 255, 0, lifetime));

		return losefireparticle;
	}

	public ParticleSystem winfireBuild() {
		final int GeneratePointX=240;
		final int GeneratePointY=510;
		final float Radius=350;
		final float particlespersecondMin=30;
		final float particlespersecondMax=60;		
		final float lifetime=1.5f;
		final float Alpha1=1;
		final float Alpha2=0.9f;
				
		final IParticleEmitter winfireemitter = new CircleParticleEmitter(
				GeneratePointX, GeneratePointY,Radius);// 旭日火冒，起始点
		// Uses the bubble-air image, not the dot. 30 to 60 per second at a 1.5 s life gives at
		// most about 90 alive under the cap of 300.
		final ParticleSystem winfireparticle = new ParticleSystem(
				winfireemitter,particlespersecondMin,particlespersecondMax , 300,
				mAirTextureRegion);
		winfireparticle.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);// 渐淡，很好

		winfireparticle
				.addParticleInitializer(new VelocityInitializer(-8, 8,
						-70, -50));

		winfireparticle.addParticleModifier(new ScaleModifier(0.8f, 1.2f, 0,
				lifetime));
		winfireparticle.addParticleModifier(new AlphaModifier(Alpha1, Alpha2, 0,
				lifetime));
		winfireparticle.addParticleModifier(new ExpireModifier(lifetime));

		return winfireparticle;
	}

	public ParticleSystem sfireBuild() {
		final int GeneratePointX=240;
		final int GeneratePointY=710;
		final float Radius=27;
		final float particlespersecondMin=20;
		final float particlespersecondMax=40;		
		final float lifetime=1.5f;
		final float Alpha1=0.4f;
		final float Alpha2=0.9f;
		final float startred=255;
		final float startgreen=255;
		final float startblue=137;
		final float endred=186;
		final float endgreen=65;
		final float endblue=11;		
		
		final IParticleEmitter sfireemitter = new CircleParticleEmitter(
				GeneratePointX, GeneratePointY, Radius);// 起始点
		final ParticleSystem sfireparticle = new ParticleSystem(
				sfireemitter, particlespersecondMin, particlespersecondMax , 100,
				mDotTextureRegion);
		sfireparticle.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);// 渐淡，很好

		
		sfireparticle.addParticleInitializer(new VelocityInitializer(-12,
				13, -35, -12));

		// Each particle shrinks from scale 10 to 1 while its color runs from (255,255,137) to
		// (186,65,11).
		sfireparticle.addParticleModifier(new ScaleModifier(10, 1, 0,
				lifetime));
		sfireparticle.addParticleModifier(new AlphaModifier(Alpha1, Alpha2, 0,
				lifetime));

		sfireparticle.addParticleModifier(new ExpireModifier(lifetime));

		sfireparticle.addParticleModifier(new ColorModifier(startred / 255,
				endred / 255, startgreen / 255, endgreen / 255, startblue / 255,
				endblue / 255, 0, lifetime));

		return sfireparticle;

	}

	public ParticleSystem dotBuild() {

		final float particlespersecondMin=80;
		final float particlespersecondMax=180;
		final int rate=2800;
		final float lifetime1=0.3f;		
		
		// Placed at the origin only until connectBodytoParticle or the update handler moves it
		// onto a body.
		final IParticleEmitter dotemitter = new CircleParticleEmitter(0, 0, 20);
		// The value named rate is the particle cap here. 80 to 180 per second at a 0.3 s life
		// gives at most about 54 alive.
		final ParticleSystem dotparticle = new ParticleSystem(dotemitter,
				particlespersecondMin, particlespersecondMax , rate, mDotTextureRegion);
		dotparticle.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		dotparticle.addParticleInitializer(new VelocityInitializer(-20, 20, 0, 5f));
		dotparticle.addParticleInitializer(new AlphaInitializer(0.7f));

		dotparticle.addParticleModifier(new ScaleModifier(8f, 3f, 0, lifetime1));
		dotparticle.addParticleModifier(new AlphaModifier(1f, 0.1f, 0, lifetime1));
		dotparticle.addParticleModifier(new ExpireModifier(lifetime1));
		
		dotcolormodifier = new ColorModifier(1, 0.2f, 1, 0.2f, 0f, 0.1f, 0,
				lifetime1);
		dotparticle.addParticleModifier(dotcolormodifier);
		// Each frame while spawning, the emitter follows the Body stored as user data; the user
		// data must be set first, as connectBodytoParticle does, or the cast gives null.
		dotparticle.registerUpdateHandler(new IUpdateHandler() {
			public void reset() {

			}

			public void onUpdate(final float pSecondsElapsed) {

				if (dotparticle.isParticlesSpawnEnabled()) {
					Body bb = (Body) dotparticle.getUserData();
					// Body positions are scaled by 32 and shifted 5 left. connectBodytoParticle's
					// own placement (5 lower, no x shift) is replaced on the next update.
					setPosition(dotparticle, bb.getPosition().x * 32-5,
							bb.getPosition().y * 32);// 现在为将表面点边界和中心点合二为一，调整可叠加贴图
				}
			}
		});
		return dotparticle;

	}

	public ParticleSystem ExplosionBuild() {
		final int GeneratePointX=200;
		final int GeneratePointY=300;
		final float Radius=50;
		final float particlespersecondMin=300;
		final float particlespersecondMax=350;		
		final float lifetime1=0.5f;
		final float Alpha1=1;
		final float Alpha2=0.1f;
		final float Alpha3=0.1f;
		
				
		final float startred=240;
		final float startgreen=224;
		final float startblue=151;
		final float endred=128;
		final float endgreen=100;
		final float endblue=26;
		final float startred2=128;
		final float startgreen2=100;
		final float startblue2=26;
		final float endred2=50;
		final float endgreen2=44;
		final float endblue2=6;

		// 起点（200,300）和圆半径50
		final IParticleEmitter emitter = new CircleParticleEmitter(GeneratePointX, GeneratePointY, Radius);

		// 300 to 350 per second at a 0.5 s life gives at most about 175 alive under the cap of
		// 500.
		final ParticleSystem particle = new ParticleSystem(emitter,
				particlespersecondMin, particlespersecondMax, 500, mDotTextureRegion);

		particle.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);

		particle
				.addParticleInitializer(new VelocityInitializer(-20, 20, -20, 20));

		// 随机转
		particle
				.addParticleModifier(new RandomDirectionModifier(3));

		particle.addParticleModifier(new ExpireModifier(lifetime1));
		// The third argument is the start time, so alpha holds at 1 for the first 0.1 s and then
		// fades to 0.1 by 0.5 s.
		particle.addParticleModifier(new AlphaModifier(Alpha1, Alpha2, Alpha3,
				lifetime1));
		particle.addParticleModifier(new ScaleModifier(4f, 35f, 0, lifetime1));

		// The two color modifiers split the 0.5 s life at 0.25 s. The second one starts at
		// (128,100,26), the color the first ends on, so the color runs on without a jump to
		// (50,44,6).
		particle.addParticleModifier(new ColorModifier(startred / 255,
				endred / 255, startgreen / 255, endgreen / 255, startblue / 255,
				endblue / 255, 0, lifetime1 / 2));

		particle.addParticleModifier(new ColorModifier(startred2 / 255,
				endred2 / 255, startgreen2 / 255, endgreen2 / 255,
				startblue2 / 255, endblue2 / 255, lifetime1 / 2, lifetime1));
		return particle;

	}
	
	public ParticleSystem ExplosionPieceBuild() {
		
		final int GeneratePointX=200;
		final int GeneratePointY=300;
		final float Radius=5;
		final float particlespersecondMin=40;
		final float particlespersecondMax=65;		
		final float lifetime=0.2f;
		final float Alpha1=1;
		final float Alpha2=0.2f;
		final float Alpha3=0.3f;
		
				
		final float startred=245;
		final float startgreen=224;
		final float startblue=10;
		final float endred=155;
		final float endgreen=140;
		final float endblue=26;		

		final IParticleEmitter pieceemitter = new CircleParticleEmitter(GeneratePointX, GeneratePointY, Radius);

		final ParticleSystem pieceparticle = new ParticleSystem(pieceemitter,
				particlespersecondMin, particlespersecondMax, 500, mDotTextureRegion);

		pieceparticle.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		
		GravityInitializer gravityinit=new GravityInitializer();
		gravityinit.setAccelerationY(30);
		
		// Pieces are thrown 230 to 365 units per second toward negative y, with up to 180
		// sideways.
		pieceparticle.addParticleInitializer(new VelocityInitializer(-180,180,-365,-230));

		pieceparticle.addParticleModifier(new ExpireModifier(lifetime));
		pieceparticle.addParticleModifier(new AlphaModifier(Alpha1, Alpha2, Alpha3,lifetime));
		pieceparticle.addParticleModifier(new ScaleModifier(4f, 6f, 0, lifetime));
		pieceparticle.addParticleModifier(new ColorModifier( startred/255, endred/255,
				startgreen/255, endgreen/255, startblue/255,endblue/255, 0, lifetime));
		
		pieceparticle.registerUpdateHandler(new IUpdateHandler() {
			public void reset() {
			}

			public void onUpdate(final float pSecondsElapsed) {
				if (pieceparticle.isParticlesSpawnEnabled()) {
					Body bb = (Body) pieceparticle.getUserData();
					// Follows the stored Body the same way as dotBuild, but shifted 24 right and
					// 24 up.
					setPosition(pieceparticle, bb.getPosition().x * 32+24,
							bb.getPosition().y * 32-24);// 现在为将表面点边界和中心点合二为一，调整可叠加贴图

				}
			}
		});
		return pieceparticle;

	}
	
	public ParticleSystem smalldotBuild(){
		
		final int GeneratePointX=100;
		final int GeneratePointY=500;
		final float Radius=30;
		final float particlespersecondMin=150;
		final float particlespersecondMax=200;		
		final int rate=5000;
		final int lifetime1=1;
		final float Alpha1=1;
		final float Alpha2=0.3f;
		final float Alpha3=0.0f;
		
				
		final float startred=255;
		final float startgreen=0;
		final float startblue=255;
		final float endred=51;
		final float endgreen=51;
		final float endblue=25.5f;
		
		
		// 起点（100,500）和圆半径30
		final IParticleEmitter emitter = new CircleParticleEmitter(GeneratePointX, GeneratePointY, Radius);
		final ParticleSystem particle = new ParticleSystem(emitter,
				particlespersecondMin, particlespersecondMax, rate, mDotTextureRegion);

		particle.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);

		particle
				.addParticleInitializer(new VelocityInitializer(-30, 30, -30, 30));

		particle.addParticleInitializer(new AlphaInitializer(0.7f));
		// This builder registers its gravity initializer, so each dot speeds up by 80 per second
		// toward larger y.
		GravityInitializer gravityinit=new GravityInitializer();
		gravityinit.setAccelerationY(80);
		particle.addParticleInitializer(gravityinit);// 重力加速度向下80

		particle.addParticleModifier(new ScaleModifier(3, 6, 0, lifetime1));

		particle.addParticleModifier(new AlphaModifier(Alpha1, Alpha2, Alpha3,
				lifetime1));
		particle.addParticleModifier(new ExpireModifier(lifetime1));

		// 25.5/255 gives exactly 0.1 for the end blue, so the color goes from magenta (1,0,1) to
		// (0.2,0.2,0.1) over 1 s.
		particle.addParticleModifier(new ColorModifier(startred / 255,
				endred / 255,
				startgreen / 255, endgreen / 255, startblue / 255,
				endblue / 255, 0, lifetime1));
		
		return particle;
		
	}
	
	public void stop(ParticleSystem pParticle){
		// Also pauses the dot and piece follow handlers, since they check the spawn flag before
		// reading the Body.
		pParticle.setParticlesSpawnEnabled(false);
	}
	public void start(ParticleSystem pParticle){		
		pParticle.setParticlesSpawnEnabled(true);
	}
	public void setPosition(ParticleSystem pParticle,float x,float y){
		// Every builder here uses a Circle or Point emitter; both extend BaseParticleEmitter, so
		// the cast holds for systems from this class.
		BaseParticleEmitter emitter = ((BaseParticleEmitter)pParticle.getParticleEmitter());
		emitter.setCenter(x, y);
	}
	
	public void connectBodytoParticle(Body body,ParticleSystem pParticle){
		
		// Must come before start, because the follow handlers cast this user data on their first
		// update once spawning is on.
		pParticle.setUserData(body);
		// Body position times 32, with y moved 5 down.
		float x=body.getPosition().x * 32;
		float y= body.getPosition().y * 32+5;
		setPosition(pParticle,x, y);// 现在为将表面点边界和中心点合二为一，调整可叠加贴图		
		start(pParticle);
		
	}
	
	public void startParticle(Vector2 v,ParticleSystem pParticle){
		// Does not set user data. For the dot and piece systems, use connectBodytoParticle, whose
		// handlers need a Body.
		setPosition(pParticle, v.x*32, v.y*32);
		start(pParticle);
	}
	
	public void disconnectBodytoParticle(ParticleSystem pParticle){
		// Only stops spawning; the Body stays in the user data until connectBodytoParticle
		// replaces it.
		stop(pParticle);
	}
	
}
