// Stand-in for the 2D engine (org.anddev.andengine): no renderer, nothing is drawn.
// A region cut into columns x rows equal tiles (the frames of an animation).
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TiledTextureRegion extends TextureRegion {
	private final int mTileColumns, mTileRows;

	public TiledTextureRegion(final BitmapTextureAtlas pTexture, final int pTexturePositionX, final int pTexturePositionY, final int pWidth, final int pHeight, final int pTileColumns, final int pTileRows, final String pAssetPath) {
		super(pTexture, pTexturePositionX, pTexturePositionY, pWidth, pHeight, pAssetPath);
		this.mTileColumns = pTileColumns;
		this.mTileRows = pTileRows;
	}

	public int getTileWidth() { return this.getWidth() / this.mTileColumns; }
	public int getTileHeight() { return this.getHeight() / this.mTileRows; }
	public int getTileCount() { return this.mTileColumns * this.mTileRows; }
}
