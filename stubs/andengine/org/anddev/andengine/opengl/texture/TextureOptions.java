// Stand-in for the 2D engine (org.anddev.andengine): no renderer, nothing is drawn.
// Texture filtering choices; kept only as values.
package org.anddev.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions DEFAULT = new TextureOptions();
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();

	private TextureOptions() {
	}
}
