package com.ZalbeVan;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Reads the levels from assets/levels.txt. Each level is a block of rows hanging from the top,
 * one row a line of 8 cells, the blocks parted by a blank line. A digit 0-7 is a bubble type and
 * '.' an empty cell; rows and cells not given stay empty.
 */
public class LevelManage {

	private static final String LEVELFILE = "levels.txt";
	private static final int COLUMNS = 8;
	private static final int ROWS = 12;
	private static final byte EMPTY = -1;

	private ArrayList<byte[][]> Levels = new ArrayList<byte[][]>();

	public LevelManage(Context context){
		try{
			// Read as UTF-8; a missing asset throws IOException, which the catch below turns into
			// a failed construction.
			BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(LEVELFILE), "UTF-8"));
			byte[][] level = null;
			int row = 0;
			String line;
			while ((line = in.readLine()) != null){
				line = line.trim();
				// A blank line only ends the current level, so several blank lines in a row never
				// add an empty level; the next non-blank line starts one.
				if (line.length() == 0){
					level = null;
					continue;
				}
				if (level == null){
					level = newLevel();
					Levels.add(level);
					row = 0;
				}
				// Characters past column 8 and lines past row 12 are ignored, and any character
				// other than 0-7 leaves its cell empty.
				for (int i = 0; i < COLUMNS && i < line.length() && row < ROWS; i++){
					char c = line.charAt(i);
					// Stored as [column][row], so "3." on a level's first line puts type 3 at
					// [0][0].
					if (c >= '0' && c <= '7') level[i][row] = (byte)(c - '0');
				}
				row++;
			}
			in.close();
		} catch (IOException e) {
			throw new RuntimeException("cannot read " + LEVELFILE, e);
		}
	}

	/**
	 * Every cell starts EMPTY so that cells the file leaves out read as -1, not as type 0.
	 */
	private byte[][] newLevel(){
		byte[][] level = new byte[COLUMNS][ROWS];
		for (int i = 0; i < COLUMNS; i++)
			for (int j = 0; j < ROWS; j++)
				level[i][j] = EMPTY;
		return level;
	}

	public int getTotalLevel(){
		return Levels.size();
	}

	/**
	 * The level's cells indexed [column][row]; 0-7 a bubble type, -1 empty.
	 */
	public byte[][] getLevelData(int level){
		// Zero-based; an index out of range throws IndexOutOfBoundsException. The stored array
		// itself is returned, so changes to it last.
		return Levels.get(level);
	}
}
