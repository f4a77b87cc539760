package com.ZalbeVan;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ZalbeVan.aqur.Main;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Main as a user meets it: touches on the render view in the 480x800 camera, time on the main looper's clock, what the scene shows. */
class GameScreen {
	/**
	 * The centre of the shooter bubble in camera pixels; a bubble's top-left plus 24 gives its
	 * centre.
	 */
	static final float SHOOTER_X = 238, SHOOTER_Y = 705;
	final Main main;
	final View view;
	final Scene scene;

	GameScreen() {
		main = Robolectric.buildActivity(Main.class).setup().get();
		view = main.findViewById(R.id.xmllayoutexample_rendersurfaceview);
		scene = main.getEngine().getScene();
		// Lets the first frames and the loading run before a test touches anything.
		idle(500);
	}

	static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	/** Writes one of the game's own files, as an earlier run would have left it. */
	static void save(String name, String content) throws Exception {
		FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(name, 0);
		out.write(content.getBytes("UTF-8"));
		out.close();
	}

	static String load(String name) throws Exception {
		FileInputStream in = RuntimeEnvironment.getApplication().openFileInput(name);
		byte[] b = new byte[in.available()];
		in.read(b);
		in.close();
		return new String(b, "UTF-8");
	}

	void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Camera coordinates are scaled to the view's real size.
		MotionEvent e = MotionEvent.obtain(t, t, action, x * view.getWidth() / 480f, y * view.getHeight() / 800f, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
		// Gives the engine 20 ms of looper time to take the event before the next one.
		idle(20);
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void tapCentre(Sprite s) {
		tap(s.getX() + s.getWidth() / 2, s.getY() + s.getHeight() / 2);
	}

	/** A horizontal drag from x0 to x1 in steps of 40, then time for the pages to snap. */
	void drag(float x0, float x1, float y) {
		touch(MotionEvent.ACTION_DOWN, x0, y);
		// Moves stop once within 40 px of x1; the final up lands exactly on x1.
		for (float x = x0; Math.abs(x1 - x) > 40; x += Math.signum(x1 - x0) * 40)
			touch(MotionEvent.ACTION_MOVE, x, y);
		touch(MotionEvent.ACTION_UP, x1, y);
		idle(3000);
	}

	/** The visible sprites of the scene showing gfx image name (a regular expression). */
	List<Sprite> sprites(String name) {
		List<Sprite> found = new ArrayList<Sprite>();
		for (int i = 0; i < scene.getChildCount(); i++) {
			Entity e = scene.getChild(i);
			// The whole path must match, in gfx/ or gfx/Chapter2/.
			if (e instanceof Sprite && e.isVisible() && ((Sprite) e).getTextureRegion().getAssetPath().matches("gfx/(Chapter2/)?" + name))
				found.add((Sprite) e);
		}
		return found;
	}

	Sprite sprite(String name) {
		List<Sprite> found = sprites(name);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Whether a visible sprite of that image sits with its top-left at (x, y), give or take 2. */
	boolean shows(String name, float x, float y) {
		for (Sprite s : sprites(name))
			if (Math.abs(s.getX() - x) <= 2 && Math.abs(s.getY() - y) <= 2) return true;
		return false;
	}

	/** The visible text starting with prefix, or null. */
	Text text(String prefix) {
		for (int i = 0; i < scene.getChildCount(); i++) {
			Entity e = scene.getChild(i);
			if (e instanceof Text && e.isVisible() && ((Text) e).getText().startsWith(prefix)) return (Text) e;
		}
		return null;
	}

	/** The bubbles hanging in the playfield (above the shooter row). */
	List<Sprite> board() {
		List<Sprite> found = new ArrayList<Sprite>();
		for (Sprite s : sprites("bubble_[0-7]\\.png"))
			if (s.getY() < 600 && s.getX() < 480) found.add(s);
		return found;
	}

	Sprite shooter() {
		for (Sprite s : sprites("(bubble_.*|bomb1)\\.png"))
			if (Math.abs(s.getX() + 24 - SHOOTER_X) < 2 && Math.abs(s.getY() + 24 - SHOOTER_Y) < 2) return s;
		return null;
	}

	/** Where a player aims: the lowest reachable bubble of the shooter's colour, one with a neighbour of that colour first, else the lowest reachable bubble (the shot falls with it later). */
	Sprite target() {
		// Waits up to 6 s for the next shot to reach the shooter.
		for (int i = 0; i < 60 && shooter() == null; i++)
			idle(100);
		String own = shooter().getTextureRegion().getAssetPath();
		List<Sprite> board = board();
		Sprite target = null;
		int best = -1;
		for (Sprite s : board) {
			if (blocked(board, s)) continue;
			// Lower bubbles score higher; each own-colour match adds 1000. An own-colour bubble at
			// y 300 with one such neighbour scores 2300 and beats a lone one at y 500, which
			// scores 1500.
			int score = (int) s.getY();
			if (s.getTextureRegion().getAssetPath().equals(own)) {
				score += 1000;
				for (Sprite m : board)
					if (m != s && m.getTextureRegion() == s.getTextureRegion() && Math.hypot(m.getX() - s.getX(), m.getY() - s.getY()) < 60) score += 1000;
			}
			if (score > best) { best = score; target = s; }
		}
		return target;
	}

	void shootAtOwnColour() {
		Sprite target = target();
		if (target == null) tap(SHOOTER_X, 300);
		else tapCentre(target);
		idle(2500);
	}

	/** Plays the level until it is won (a lost one restarts with a tap); gives the score. */
	int playToWin() {
		for (int shots = 0; shots < 80; shots++) {
			// "SC:1860" gives 1860.
			if (sprite("win_panel.png").getX() < 480) return Integer.parseInt(text("SC:").getText().substring(3));
			if (sprite("lose_panel.png").getX() < 480) tap(SHOOTER_X, 300);
			else shootAtOwnColour();
		}
		throw new AssertionError("no win in 80 shots");
	}

	/** Whether another bubble lies on the shot's path to s (a shot touches what passes within a bubble's width). */
	private static boolean blocked(List<Sprite> board, Sprite s) {
		float tx = s.getX() + 24 - SHOOTER_X, ty = s.getY() + 24 - SHOOTER_Y;
		float len = (float) Math.hypot(tx, ty);
		for (Sprite o : board) {
			// A bubble of the target's colour does not block, since hitting it joins that colour
			// as well.
			if (o == s || o.getTextureRegion() == s.getTextureRegion()) continue;
			float ox = o.getX() + 24 - SHOOTER_X, oy = o.getY() + 24 - SHOOTER_Y;
			// along is the distance along the path and the cross product over len the distance off
			// it; bubbles within 30 px of the target are not counted.
			float along = (ox * tx + oy * ty) / len;
			if (along > 0 && along < len - 30 && Math.abs(ox * ty - oy * tx) / len < 46) return true;
		}
		return false;
	}
}
