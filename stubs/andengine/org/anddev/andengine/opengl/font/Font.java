// Stand-in for the 2D engine (org.anddev.andengine): no renderer, nothing is drawn.
// A typeface at a size and colour; measures text (nothing is rendered).
package org.anddev.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class Font {
	private final BitmapTextureAtlas mTexture;
	private final Paint mPaint = new Paint();
	private final float mSize;

	public Font(final BitmapTextureAtlas pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		this.mTexture = pTexture;
		this.mSize = pSize;
		this.mPaint.setTypeface(pTypeface);
		this.mPaint.setTextSize(pSize);
		this.mPaint.setAntiAlias(pAntiAlias);
		this.mPaint.setColor(pColor);
	}

	/**
	 * Size here; the engine uses ascent plus descent.
	 */
	public float getLineHeight() { return this.mSize; }

	public float getStringWidth(final String pText) { return this.mPaint.measureText(pText); }
}
