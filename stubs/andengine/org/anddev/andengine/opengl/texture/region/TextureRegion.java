// Stand-in for the 2D engine (org.anddev.andengine): no renderer, nothing is drawn.
// A rectangle of an atlas holding one image; remembers the asset it came from.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureRegion {
	private final BitmapTextureAtlas mTexture;
	private final int mTexturePositionX, mTexturePositionY, mWidth, mHeight;
	private final String mAssetPath;

	public TextureRegion(final BitmapTextureAtlas pTexture, final int pTexturePositionX, final int pTexturePositionY, final int pWidth, final int pHeight, final String pAssetPath) {
		this.mTexture = pTexture;
		this.mTexturePositionX = pTexturePositionX;
		this.mTexturePositionY = pTexturePositionY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mAssetPath = pAssetPath;
	}

	public int getWidth() { return this.mWidth; }
	public int getHeight() { return this.mHeight; }

	/** The asset the image was read from, e.g. "gfx/loadgame.png". */
	public String getAssetPath() { return this.mAssetPath; }
}
