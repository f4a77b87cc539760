/*
 * Robolectric tests that drive the game's Main activity through GameScreen touches and main-looper
 * time, and check the level file, score steps, fall check, descending roof, special shots and the
 * two saved files. Private state of the game's BubbleManage is reached by reflection through
 * field(). Most tests enter level 1 through levelOne() or special(). The tests that depend on
 * config.dat or gamedata.txt write the file before they build a GameScreen.
 */
package com.ZalbeVan;

import static org.junit.Assert.*;

import com.badlogic.gdx.physics.box2d.Body;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the game's jobs rest on: the level file, the score steps, the fall check, the roof, the special shots and the two saved files. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

	/**
	 * Looks for a declared field of that name in the object's class and then each superclass, and
	 * returns its value once made accessible. NoSuchFieldException is swallowed at each level and
	 * rethrown only when Object itself lacks the field, so a wrong name fails the test.
	 */
	private static Object field(Object o, String name) throws Exception {
		// The loop has no exit condition; it leaves only by the return or by the rethrow at
		// Object.
		for (Class<?> c = o.getClass(); ; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				if (c == Object.class) throw e;
			}
	}

	/**
	 * The first tap leaves the title screen. The second, at (75, 170), lands inside the first
	 * level tile, whose top-left the saved-data test finds at (35, 130).
	 */
	private static GameScreen levelOne() {
		GameScreen g = new GameScreen();
		g.tap(240, 305);
		g.tap(75, 170);
		return g;
	}

	@Test
	public void levelFileHoldsFortyLevelsHangingFromTheRoofHarderAsTheyGo() {
		LevelManage levels = new LevelManage(RuntimeEnvironment.getApplication());
		assertEquals(40, levels.getTotalLevel());
		// Cells are indexed [column][row]: 8 columns and 12 rows. A negative value is an empty
		// cell.
		byte[][] first = levels.getLevelData(0);
		assertEquals(8, first.length);
		assertEquals(12, first[0].length);
		// [column][row]: level 1 row 0 is 00001111, odd rows hold 7 (column 0 empty), row 2 is 11110000
		assertEquals(0, first[3][0]);
		assertEquals(1, first[4][0]);
		assertTrue(first[0][1] < 0);
		assertEquals(1, first[0][2]);
		assertEquals(0, first[7][2]);
		// rows[l] ends as one past the lowest occupied row, and types[l] as the number of distinct
		// colours.
		int[] rows = new int[40], types = new int[40];
		for (int l = 0; l < 40; l++) {
			byte[][] cells = levels.getLevelData(l);
			boolean[] seen = new boolean[8];
			for (int r = 0; r < 12; r++)
				for (int c = 0; c < 8; c++)
					if (cells[c][r] >= 0) {
						assertTrue(cells[c][r] < 8);
						// Rows are scanned from the top, so a bubble at row r passes only if row
						// r-1 already held one. For example, bubbles in rows 0 and 2 alone fail at
						// row 2, because rows[l] is then 1.
						assertTrue("rows hang from the top", rows[l] >= r);
						rows[l] = r + 1;
						if (!seen[cells[c][r]]) types[l]++;
						seen[cells[c][r]] = true;
					}
			assertTrue(rows[l] >= 3 && rows[l] <= 6);
			// Neither the row count nor the colour count may drop from one level to the next, and
			// the final check needs level 40 to exceed level 1 in both.
			if (l > 0) assertTrue(rows[l] >= rows[l - 1] && types[l] >= types[l - 1]);
		}
		assertTrue(rows[39] > rows[0] && types[39] > types[0]);
	}

	@Test
	public void scoreStepsFollowTheNumberOfBubblesDropped() throws Exception {
		GameScreen g = levelOne();
		BubbleManage bm = (BubbleManage) field(g.main, "mBubbleManage");
		// The score gains 0, 10, 20, 30, 100, 200, 500 and 1000 for these counts. For example, 3
		// dropped shows 0010, and 4 more then shows 10 + 20 = 0030.
		int[] dropped = { 2, 3, 4, 5, 7, 8, 9, 11 };
		String[] shown = { "SC:0000", "SC:0010", "SC:0030", "SC:0060", "SC:0160", "SC:0360", "SC:0860", "SC:1860" };
		for (int i = 0; i < dropped.length; i++) {
			bm.SCcheck(200, 300, dropped[i]);
			assertEquals(shown[i], g.text("SC").getText());
		}
		// The 1000-point step leaves a score1000.png popup 64 left of and 40 below the point
		// passed to SCcheck.
		assertTrue(g.shows("score1000.png", 200 - 64, 300 + 40));
	}

	@Test
	public void fallCheckFollowsJointsOfOneColourAndDropsWhatLostTheRoof() throws Exception {
		GameScreen g = levelOne();
		BubbleManage bm = (BubbleManage) field(g.main, "mBubbleManage");
		List<Body> left = new ArrayList<Body>(), right = new ArrayList<Body>();
		// Body positions times 32 give screen pixels. Bodies above y 125 form the top row, which
		// is split at x 240 into halves.
		for (Body b : (List<Body>) field(bm, "BubbleList"))
			if (b.getPosition().y * 32 < 125) (b.getPosition().x * 32 < 240 ? left : right).add(b);
		assertEquals(4, left.size());
		assertEquals(4, right.size());
		// the colour group of the top-left bubble: row 0 columns 0-3 and the three under them
		bm.checkFall(left.get(0));
		// checkFall on the top-left bubble fills FallList with its 7-bubble colour group. The list
		// is then cleared so the later checks start empty.
		assertEquals(7, ((List<?>) field(bm, "FallList")).size());
		((List<?>) field(bm, "FallList")).clear();
		// without the top-left half of row 0 the rest still hangs from the other half
		bm.Falled(new ArrayList<Body>(left), true);
		bm.checkBubbleFall();
		GameScreen.idle(1500);
		assertEquals(19, g.board().size());
		// With the whole top row gone nothing touches the roof, so checkBubbleFall drops every
		// remaining bubble.
		bm.Falled(new ArrayList<Body>(right), true);
		bm.checkBubbleFall();
		GameScreen.idle(3000);
		assertTrue(g.board().isEmpty());
	}

	@Test
	public void roofComesDownByTheDifficultyToTheLoseLineAndATapRestarts() throws Exception {
		GameScreen.save("config.dat", "diff=100.0\n");
		GameScreen g = levelOne();
		float roof = g.sprite("compressbar.png").getY();
		GameScreen.idle(10000);
		// 0.01 + 100 * 0.2 / 100 px a tick of 0.1 s
		assertEquals(roof + 21, g.sprite("compressbar.png").getY(), 1);
		// Idles in 10 s steps, at most 40 of them, until the lose panel slides in from beyond x
		// 480.
		for (int s = 0; s < 400 && g.sprite("lose_panel.png").getX() > 480; s += 10)
			GameScreen.idle(10000);
		assertEquals(112, g.sprite("lose_panel.png").getX(), 0.01);
		assertTrue(g.board().isEmpty());
		// On a loss every one of the 23 bubbles is shown as bubble_8, and the lowest bottom edge
		// (top plus 24) has passed 645.
		assertEquals(23, g.sprites("bubble_8\\.png").size());
		float lowest = 0;
		for (Sprite s : g.sprites("bubble_8\\.png"))
			lowest = Math.max(lowest, s.getY() + 24);
		assertTrue(lowest > 645);
		// A tap restarts the level: the panel leaves, all 23 bubbles return and the roof is back
		// at its start height.
		g.tap(240, 400);
		assertTrue(g.sprite("lose_panel.png").getX() > 480);
		assertEquals(23, g.board().size());
		assertEquals(roof, g.sprite("compressbar.png").getY(), 1);
	}

	/** Level 1 with its first shot a special one: the game's draw of the special shot number and kind made to pick it. */
	private static GameScreen special(final int kind) throws Exception {
		// The random source is swapped before the taps that enter the level, so the first shooter
		// draw goes through it. nextInt(20) gives 1, nextInt(9) gives kind, and any other bound
		// draws normally.
		GameScreen g = new GameScreen();
		Field rdm = BubbleManage.class.getDeclaredField("rdm");
		rdm.setAccessible(true);
		rdm.set(field(g.main, "mBubbleManage"), new Random() {
			@Override
			public int nextInt(int n) {
				return n == 20 ? 1 : n == 9 ? kind : super.nextInt(n);
			}
		});
		g.tap(240, 305);
		g.tap(75, 170);
		return g;
	}

	@Test
	public void specialShotsBombRaiseTheRoofAndBounce() throws Exception {
		GameScreen g = special(0);
		assertEquals("gfx/bomb1.png", g.shooter().getTextureRegion().getAssetPath());
		// Aims straight up from the shooter column.
		g.tap(GameScreen.SHOOTER_X, 300);
		GameScreen.idle(3000);
		// the bomb takes what lies within about two bubbles of where it hits, in the middle of the bottom row
		int top = 0;
		for (Sprite s : g.board())
			if (s.getY() < 125) top++;
		// All 8 top-row bubbles survive, and at least 5 others are gone.
		assertEquals(8, top);
		assertTrue(g.board().size() <= 23 - 5);
		assertTrue(g.sprites("bomb1\\.png").isEmpty());
		assertNotEquals("SC:0000", g.text("SC").getText());

		g = special(8);
		assertEquals("gfx/bubble_up.png", g.shooter().getTextureRegion().getAssetPath());
		float roof = g.sprite("compressbar.png").getY();
		// At the default diff of 50 the roof falls 0.11 px a tick, about 22 px in 20 s, hence the
		// check for more than 20.
		GameScreen.idle(20000);
		float down = g.sprite("compressbar.png").getY();
		assertTrue(down > roof + 20);
		// The roof-raising shot lifts the roof by more than 15 px and removes no bubble.
		g.tap(240, 300);
		GameScreen.idle(5000);
		assertTrue(g.sprite("compressbar.png").getY() < down - 15);
		assertEquals(23, g.board().size());

		g = special(4);
		assertEquals("gfx/bubble_00.png", g.shooter().getTextureRegion().getAssetPath());
		g.tapCentre(g.target());
		GameScreen.idle(6000);
		assertTrue(g.board().size() < 23);
		assertTrue(g.sprites("bubble_00\\.png").isEmpty());
	}

	@Test
	public void gameDataKeepsTheBestScoresAndSavesUpToTheFirstUnplayedLevel() throws Exception {
		// One best score per line, in level order.
		GameScreen.save("gamedata.txt", "9000\n0\n700\n");
		GameScreen g = new GameScreen();
		g.tap(240, 305);
		// three lines open four levels, marked 3 (at most), 0 and 1
		String[] shown = { "level3", "level0", "level1", "level0", "luck" };
		for (int i = 0; i < 5; i++)
			assertTrue(shown[i], g.shows(shown[i] + ".png", 35 + 110 * (i % 4), 130 + 110 * (i / 4)));
		g.tap(75, 170);
		// 9000 must stay best, so the played score has to be lower for the kept value to show.
		assertTrue(g.playToWin() < 9000);
		g.tap(440, 768);
		// The file now ends at the level saved as 0, and keeps the higher 9000 for level 1. The
		// menu then shows a second tile with luck after it.
		assertEquals("9000\n", GameScreen.load("gamedata.txt"));
		assertTrue(g.shows("level0.png", 145, 130));
		assertTrue(g.shows("luck.png", 255, 130));
	}

	@Test
	public void configIsWrittenWhenMissingAndReadByKey() throws Exception {
		new GameScreen();
		// A missing config.dat is written with these four defaults.
		assertEquals("Sound=50.0\ndiff=50.0\nfreq=6.0\ndamp=0.1\n", GameScreen.load("config.dat"));
		// Keys are read by name: the unknown key is passed over, and Sound and freq keep their
		// defaults.
		GameScreen.save("config.dat", "damp=0.5\nbogus=1\ndiff=100.0\n");
		GameScreen g = new GameScreen();
		g.tap(210, 405);
		// Knob x is 150 plus 232 times the setting's fraction. For example, Sound 50 of 100 gives
		// 266, and diff 100.0 gives 382.
		float[] knobs = { 266, 382, 150 + 232 * 0.12f, 266 };
		List<Sprite> shown = g.sprites("slidebutton\\.png");
		for (int i = 0; i < 4; i++)
			assertEquals(knobs[i], shown.get(i).getX(), 0.5);
	}
}
