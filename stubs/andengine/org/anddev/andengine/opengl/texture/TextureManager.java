// Stand-in for the 2D engine (org.anddev.andengine): no renderer, nothing is drawn.
// Holds the texture atlases it is given (nothing is uploaded anywhere).
package org.anddev.andengine.opengl.texture;

import java.util.ArrayList;
import java.util.Arrays;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureManager {
	private final ArrayList<BitmapTextureAtlas> mTexturesLoaded = new ArrayList<BitmapTextureAtlas>();

	public boolean loadTexture(final BitmapTextureAtlas pTexture) {
		return !this.mTexturesLoaded.contains(pTexture) && this.mTexturesLoaded.add(pTexture);
	}

	public void loadTextures(final BitmapTextureAtlas... pTextures) {
		for(final BitmapTextureAtlas texture : pTextures) {
			this.loadTexture(texture);
		}
	}
}
