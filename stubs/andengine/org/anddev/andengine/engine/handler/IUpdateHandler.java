// Stand-in for the 2D engine (org.anddev.andengine): no renderer, nothing is drawn.
// Something run on every engine update.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	public void onUpdate(final float pSecondsElapsed);

	public void reset();
}
