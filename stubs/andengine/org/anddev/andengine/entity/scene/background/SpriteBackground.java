// Stand-in for the 2D engine (org.anddev.andengine): no renderer, nothing is drawn.
// A sprite shown behind the scene (it is not one of the scene's children).
package org.anddev.andengine.entity.scene.background;

import org.anddev.andengine.entity.sprite.Sprite;

public class SpriteBackground extends ColorBackground {
	private final Sprite mSprite;

	public SpriteBackground(final Sprite pSprite) {
		super(0, 0, 0);
		this.mSprite = pSprite;
	}

	public Sprite getSprite() { return this.mSprite; }
}
