// Stand-in for the 2D engine (org.anddev.andengine): no renderer, nothing is drawn.
// While started, updates on the main looper every UPDATE_INTERVAL_MS (so the looper's clock
// drives the game): pending touches, then the engine's update handlers, then the scene.
// A touch on the render view is mapped from the view's size onto the camera (e.g. 480 x 800)
// and goes to the scene; with TouchOptions.setRunOnUpdateThread(true) on the next update.
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

public class Engine implements View.OnTouchListener {
	public static final long UPDATE_INTERVAL_MS = 16;

	private final EngineOptions mEngineOptions;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<TouchEvent> mPendingTouchEvents = new ArrayList<TouchEvent>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Scene mScene;
	private boolean mRunning;
	private long mLastTick;

	private final Runnable mUpdate = new Runnable() {
		@Override
		public void run() {
			final long now = SystemClock.uptimeMillis();
			final float secondsElapsed = (now - Engine.this.mLastTick) / 1000f;
			Engine.this.mLastTick = now;
			Engine.this.mHandler.postDelayed(this, UPDATE_INTERVAL_MS);
			Engine.this.onUpdate(secondsElapsed);
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		this.mEngineOptions = pEngineOptions;
	}

	public Camera getCamera() { return this.mEngineOptions.getCamera(); }
	public TextureManager getTextureManager() { return this.mTextureManager; }
	public FontManager getFontManager() { return this.mFontManager; }
	public Scene getScene() { return this.mScene; }
	public void setScene(final Scene pScene) { this.mScene = pScene; }
	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) { this.mUpdateHandlers.add(pUpdateHandler); }

	public void start() {
		if(!this.mRunning) {
			this.mRunning = true;
			this.mLastTick = SystemClock.uptimeMillis();
			this.mHandler.postDelayed(this.mUpdate, UPDATE_INTERVAL_MS);
		}
	}

	public void stop() {
		this.mRunning = false;
		this.mHandler.removeCallbacks(this.mUpdate);
	}

	@Override
	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		final Camera camera = this.getCamera();
		final float x = camera.getMinX() + (pView.getWidth() > 0 ? pMotionEvent.getX() / pView.getWidth() * camera.getWidth() : pMotionEvent.getX());
		final float y = camera.getMinY() + (pView.getHeight() > 0 ? pMotionEvent.getY() / pView.getHeight() * camera.getHeight() : pMotionEvent.getY());
		final TouchEvent touchEvent = new TouchEvent(x, y, pMotionEvent.getActionMasked());
		if(this.mEngineOptions.getTouchOptions().isRunOnUpdateThread()) {
			this.mPendingTouchEvents.add(touchEvent);
		} else {
			this.onTouchEvent(touchEvent);
		}
		return true;
	}

	private void onTouchEvent(final TouchEvent pTouchEvent) {
		if(this.mScene != null) {
			this.mScene.onSceneTouchEvent(pTouchEvent);
		}
	}

	/**
	 * The camera gets no update here, unlike in AndEngine, whose update step also updates the
	 * camera.
	 */
	protected void onUpdate(final float pSecondsElapsed) {
		final TouchEvent[] touchEvents = this.mPendingTouchEvents.toArray(new TouchEvent[0]);
		this.mPendingTouchEvents.clear();
		for(final TouchEvent touchEvent : touchEvents) {
			this.onTouchEvent(touchEvent);
		}
		for(final IUpdateHandler handler : this.mUpdateHandlers.toArray(new IUpdateHandler[0])) {
			handler.onUpdate(pSecondsElapsed);
		}
		if(this.mScene != null) {
			this.mScene.onUpdate(pSecondsElapsed);
		}
	}
}
