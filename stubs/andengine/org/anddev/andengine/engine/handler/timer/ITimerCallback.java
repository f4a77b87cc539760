// Stand-in for the 2D engine (org.anddev.andengine): no renderer, nothing is drawn.
package org.anddev.andengine.engine.handler.timer;

public interface ITimerCallback {
	public void onTimePassed(final TimerHandler pTimerHandler);
}
