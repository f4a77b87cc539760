// Stand-in for the 2D engine (org.anddev.andengine): no renderer, nothing is drawn.
// A piece of text in a font, sized by measuring it (widest line x number of lines).
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.font.Font;

public class Text extends Shape {
	protected final Font mFont;
	private String mText;

	public Text(final float pX, final float pY, final Font pFont, final String pText) {
		super(pX, pY, 0, 0);
		this.mFont = pFont;
		this.updateText(pText);
		this.mBaseWidth = this.mWidth;
		this.mBaseHeight = this.mHeight;
		this.mRotationCenterX = this.mScaleCenterX = this.mWidth * 0.5f;
		this.mRotationCenterY = this.mScaleCenterY = this.mHeight * 0.5f;
	}

	public String getText() { return this.mText; }

	protected void updateText(final String pText) {
		this.mText = pText;
		final String[] lines = pText.split("\n");
		float width = 0;
		for(final String line : lines) {
			width = Math.max(width, this.mFont.getStringWidth(line));
		}
		this.mWidth = width;
		// Lines times line height; the engine also adds line gaps.
		this.mHeight = lines.length * this.mFont.getLineHeight();
	}
}
