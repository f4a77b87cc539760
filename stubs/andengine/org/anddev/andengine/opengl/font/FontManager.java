// Stand-in for the 2D engine (org.anddev.andengine): no renderer, nothing is drawn.
// Holds the fonts it is given.
package org.anddev.andengine.opengl.font;

import java.util.ArrayList;

public class FontManager {
	private final ArrayList<Font> mFontsManaged = new ArrayList<Font>();

	public void loadFonts(final Font... pFonts) {
		for(final Font font : pFonts) {
			this.mFontsManaged.add(font);
		}
	}
}
