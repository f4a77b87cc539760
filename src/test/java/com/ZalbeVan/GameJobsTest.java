/*
 * Each test builds a new GameScreen, drives it by taps, drags and key events at screen pixels, and
 * asserts on sprites found by asset name and top-left position and on texts. Menu icons sit at x
 * 120, y 260 to 560, so taps at y 305, 405, 505 and 605 open level select, settings, tips and
 * quit; (440, 768) goes back one screen; a level tile at (x, 130) is tapped at (x + 40, 170).
 */
package com.ZalbeVan;

import static org.junit.Assert.*;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The seven jobs of the game, each driven from Main by touches on its render view. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

	@Test
	public void startShowsTheMenuOverALivelyBackground() {
		GameScreen g = new GameScreen();
		assertEquals("gfx/Chapter2/back1.jpg", ((SpriteBackground) g.scene.getBackground()).getSprite().getTextureRegion().getAssetPath());
		String[] menu = { "loadgame", "setting180", "tips120", "quit" };
		for (int i = 0; i < 4; i++)
			assertTrue(menu[i], g.shows(menu[i] + ".png", 120, 260 + 100 * i));
		List<Sprite> fish = g.sprites("fish\\d\\.png");
		List<Sprite> grass = g.sprites("grass\\.png");
		assertEquals(5, fish.size());
		assertEquals(5, grass.size());
		int frame = ((AnimatedSprite) grass.get(0)).getCurrentTileIndex();
		float fishX = fish.get(0).getX(), fishY = fish.get(0).getY();
		boolean jitters = false;
		// Over five 150 ms waits the icons wobble by at most about 1 px across and 0.76 px down,
		// and some sample must be both shifted and scaled.
		for (int t = 0; t < 5; t++) {
			GameScreen.idle(150);
			for (int i = 0; i < 4; i++) {
				Sprite icon = g.sprite(menu[i] + ".png");
				assertEquals(120, icon.getX(), 1.01);
				assertEquals(260 + 100 * i, icon.getY(), 0.76);
				jitters |= icon.getX() != 120 && icon.getScaleX() != 1;
			}
		}
		assertTrue(jitters);
		assertNotEquals(frame, ((AnimatedSprite) grass.get(0)).getCurrentTileIndex());
		assertTrue(fish.get(0).getX() != fishX || fish.get(0).getY() != fishY);
		// Counts the particles of every ParticleSystem in the scene; some must be airborne.
		int air = 0;
		for (int i = 0; i < g.scene.getChildCount(); i++) {
			Entity e = g.scene.getChild(i);
			if (e instanceof ParticleSystem) air += e.getChildCount();
		}
		assertTrue(air > 0);
	}

	@Test
	public void levelSelectPagesAndStartsOnlyUnlockedLevels() throws Exception {
		// Best scores of levels 1 and 2, one a line: 1200 / 500 = 2 gives level2.png, 600 / 500 =
		// 1 gives level1.png, and level 3 opens unmarked.
		GameScreen.save("gamedata.txt", "1200\n600\n");
		GameScreen g = new GameScreen();
		g.tap(240, 305);
		// levels 1-3 open, marked by best score (one per 500 points), the rest locked
		assertTrue(g.shows("level2.png", 35, 130));
		assertTrue(g.shows("level1.png", 145, 130));
		assertTrue(g.shows("level0.png", 255, 130));
		assertNotNull(g.text("3"));
		assertTrue(g.shows("luck.png", 365, 130));
		assertNull(g.text("4"));
		assertEquals(37, g.sprites("luck.png").size());
		// Each drag pages the grid; the shown section's title lands at x 50.
		g.drag(400, 150, 400);
		assertEquals(50, g.text("Section : 2").getX(), 0.01);
		g.drag(100, 350, 400);
		assertEquals(50, g.text("Section : 1").getX(), 0.01);
		// A tap on the locked fourth tile at 365, 130 keeps the section page open.
		g.tap(405, 170);
		assertNotNull(g.text("Section : 1"));
		g.tap(440, 768);
		assertNull(g.text("Section"));
		assertTrue(g.shows("loadgame.png", 120, 260));
		g.tap(240, 305);
		g.tap(295, 170);
		assertNull(g.text("Section"));
		assertEquals("LV:003", g.text("LV").getText());
	}

	@Test
	public void playFiresTowardTheTapAndClearsGroups() {
		GameScreen g = new GameScreen();
		g.tap(240, 305);
		g.tap(75, 170);
		List<Sprite> board = g.board();
		// Level 1 starts with rows of 8, 7 and 8 bubbles, all between y 80 and 80 + 2 * 44 + 12 =
		// 180.
		assertEquals(8 + 7 + 8, board.size());
		for (Sprite s : board)
			assertTrue(s.getY() > 80 && s.getY() < 80 + 2 * 44 + 12);
		assertTrue(g.shows(".*\\.png", 73, 676));
		assertEquals("LV:001", g.text("LV").getText());
		assertEquals("SC:0000", g.text("SC").getText());
		float roof = g.sprite("compressbar.png").getY();
		// Fires until the shooter holds a plain bubble_0 to bubble_7 image.
		while (!g.shooter().getTextureRegion().getAssetPath().matches(".*bubble_[0-7].png"))
			g.shootAtOwnColour();
		Sprite shot = g.shooter(), target = g.target();
		int before = g.board().size();
		g.tapCentre(target);
		GameScreen.idle(200);
		// sprites are 48 px squares: their top-left corners move as their centres do
		float x0 = GameScreen.SHOOTER_X - 24, y0 = GameScreen.SHOOTER_Y - 24;
		// After 200 ms the shot's offset from its start must point at the target within 0.05 rad,
		// and the shot must have risen above y 600.
		double flown = Math.atan2(shot.getY() - y0, shot.getX() - x0);
		assertEquals(Math.atan2(target.getY() - y0, target.getX() - x0), flown, 0.05);
		assertTrue(shot.getY() < 600);
		GameScreen.idle(2500);
		// Once the shot lands, at least two bubbles are gone, the score is off zero and the
		// compress bar has dropped over 2 px.
		assertTrue(g.board().size() <= before - 2);
		assertNotEquals("SC:0000", g.text("SC").getText());
		assertTrue(g.sprite("compressbar.png").getY() > roof + 2);
		g.tap(440, 768);
		assertNotNull(g.text("Section : 1"));
		assertTrue(g.board().isEmpty());
	}

	@Test
	public void progressIsSavedOnReturnAndLoadedOnTheNextStart() throws Exception {
		GameScreen g = new GameScreen();
		g.tap(240, 305);
		assertTrue(g.shows("level0.png", 35, 130));
		assertTrue(g.shows("luck.png", 145, 130));
		g.tap(75, 170);
		int score = g.playToWin();
		g.tap(240, 400);
		assertEquals("LV:002", g.text("LV").getText());
		g.tap(440, 768);
		// Returning saves the best score, e.g. 1340 gives level2.png as min(3, 1340 / 500) = 2; a
		// new start reads it back.
		assertEquals(score + "\n", GameScreen.load("gamedata.txt"));
		String mark = "level" + Math.min(3, score / 500) + ".png";
		assertTrue(g.shows(mark, 35, 130));
		assertTrue(g.shows("level0.png", 145, 130));
		GameScreen again = new GameScreen();
		again.tap(240, 305);
		assertTrue(again.shows(mark, 35, 130));
		assertTrue(again.shows("level0.png", 145, 130));
		assertTrue(again.shows("luck.png", 255, 130));
	}

	@Test
	public void settingsSlidersMoveTheirOwnKnobAndAreSavedForTheNextStart() throws Exception {
		GameScreen g = new GameScreen();
		g.tap(210, 405);
		assertNotNull(g.text("音量"));
		assertNotNull(g.text("湿度"));
		// knobs at sound 50, difficulty 50, frequency 6 of 50, damping 0.1 of 1, over a 232 px travel
		float[] knobs = { 266, 266, 150 + 232 * 0.12f, 150 + 232 * 0.1f };
		assertKnobs(g, knobs);
		// A tap at x 278 centres the frequency knob at 150 + 232 / 2 = 266, saved as freq=25.0 of
		// 50.
		g.tap(278, 410);
		knobs[2] = 266;
		assertKnobs(g, knobs);
		// Dragging the sound knob to x 390 leaves it at 378 and the music stream at its maximum;
		// the saved Sound=100.0 puts it at the travel's end, 382, on the next start.
		g.touch(MotionEvent.ACTION_DOWN, 200, 170);
		g.touch(MotionEvent.ACTION_MOVE, 300, 175);
		g.touch(MotionEvent.ACTION_MOVE, 390, 180);
		g.touch(MotionEvent.ACTION_UP, 390, 180);
		knobs[0] = 378;
		assertKnobs(g, knobs);
		AudioManager audio = (AudioManager) g.main.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		g.tap(440, 768);
		assertTrue(g.shows("setting180.png", 120, 360));
		assertEquals("Sound=100.0\ndiff=50.0\nfreq=25.0\ndamp=0.1\n", GameScreen.load("config.dat"));
		GameScreen again = new GameScreen();
		again.tap(210, 405);
		knobs[0] = 382;
		assertKnobs(again, knobs);
	}

	private static void assertKnobs(GameScreen g, float[] x) {
		// Expects exactly four knobs, in the order sound, difficulty, frequency, damping.
		List<Sprite> knobs = g.sprites("slidebutton\\.png");
		assertEquals(4, knobs.size());
		for (int i = 0; i < 4; i++) {
			assertEquals(170 + 120 * i - 16, knobs.get(i).getY(), 0.01);
			assertEquals("knob " + i, x[i], knobs.get(i).getX(), 0.5);
		}
	}

	@Test
	public void tipsPageByDragAndReturnToTheMenu() {
		GameScreen g = new GameScreen();
		g.tap(180, 505);
		// Page 2 of the tips waits at x 500 until a drag brings its title and bomb image to x 20.
		assertEquals(20, g.text("游戏目标").getX(), 0.01);
		assertEquals(500, g.text("特别气泡").getX(), 0.01);
		assertTrue(g.shows("bomb1.png", 500, 140));
		g.drag(400, 150, 400);
		assertEquals(20, g.text("特别气泡").getX(), 0.01);
		assertTrue(g.shows("bomb1.png", 20, 140));
		g.tap(440, 768);
		assertNull(g.text("特别气泡"));
		assertTrue(g.shows("tips120.png", 120, 460));
	}

	@Test
	public void quitIconFinishesAndBackAsksFirst() {
		GameScreen g = new GameScreen();
		// Back only raises a dialog; the quit icon at y 605 finishes Main.
		g.main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(g.main.isFinishing());
		g.tap(240, 605);
		assertTrue(g.main.isFinishing());
	}
}
