/*
 * Horizontal pager that lays its children side by side, each one layout width wide, and animates
 * between them with a Scroller. Every touch goes to a GestureDetector backed by
 * PagedScrollGestureListener. On finger up the layout snaps to the nearest page unless a fling
 * already picked one. scrollToScreen starts the animation, sets currentScreen and notifies the
 * optional OnScreenSelectedListener, and computeScroll applies the Scroller's offsets until it
 * finishes.
 */
package com.prirolia.groupui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class PagedScrollLayout extends ViewGroup {
	private OnScreenSelectedListener scrollCallback;
	private Scroller scroller = null;
	private GestureDetector gestureDetector = null;
	int currentScreen = 0;
	boolean flung = false;

	public PagedScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void snapToCurrentScreen() {
		// Rounds to the nearest page: width 480 and scrollX 250 give (250 + 240) / 480 = 1.
		scrollToScreen((getScrollX() + (getWidth() / 2)) / getWidth());
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(new PagedScrollGestureListener(this, context));
	}

	public void scrollToScreen(int whichScreen) {
		if (whichScreen != currentScreen) {
			if (getFocusedChild() != null && getFocusedChild() == getChildAt(currentScreen)) {
				getFocusedChild().clearFocus();
			}
		}
		
		int delta = getWidth() * whichScreen - getScrollX();
		// Duration in ms is twice the pixel distance, so a 480 px move takes 960 ms.
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
		// Set and reported as soon as the animation starts, not when it ends.
		currentScreen = whichScreen;
		
		if (scrollCallback != null) {
			scrollCallback.onScreenSelected(currentScreen);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.setVisibility(View.VISIBLE);
			child.measure(r - l, b - t);
			child.layout(getWidth() * i, 0, getWidth() * (i + 1), getHeight());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP) {
			if (!flung) {
				snapToCurrentScreen();
			}
			flung = false;
		}

		return true;
	}
	
	public void setScrollToScreenCallback(OnScreenSelectedListener callback) {
		scrollCallback = callback;
	}
}
