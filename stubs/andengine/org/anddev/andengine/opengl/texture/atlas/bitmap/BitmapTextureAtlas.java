// Stand-in for the 2D engine (org.anddev.andengine): no renderer, nothing is drawn.
// An atlas of a fixed size; regions placed on it must lie inside it.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import org.anddev.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas {
	private final int mWidth, mHeight;
	private final TextureOptions mTextureOptions;

	public BitmapTextureAtlas(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		// Unlike the engine, sizes need not be powers of two.
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mTextureOptions = pTextureOptions;
	}

	public int getWidth() { return this.mWidth; }
	public int getHeight() { return this.mHeight; }

	void checkTextureAtlasSourcePosition(final int pX, final int pY, final int pWidth, final int pHeight) {
		if(pX < 0) {
			throw new IllegalArgumentException("Illegal negative pTexturePositionX supplied: '" + pX + "'");
		} else if(pY < 0) {
			throw new IllegalArgumentException("Illegal negative pTexturePositionY supplied: '" + pY + "'");
		} else if(pX + pWidth > this.mWidth || pY + pHeight > this.mHeight) {
			throw new IllegalArgumentException("Supplied pTextureAtlasSource must not exceed bounds of Texture.");
		}
	}
}
