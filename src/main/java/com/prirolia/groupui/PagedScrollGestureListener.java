/*
 * Gesture handler for PagedScrollLayout. Drags move the layout's scroll position directly, within
 * its page range. A fast enough horizontal fling moves exactly one screen left or right. A fling
 * also sets the layout's flung flag, so the following ACTION_UP does not snap as well.
 */
package com.prirolia.groupui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

class PagedScrollGestureListener implements GestureDetector.OnGestureListener {
    final PagedScrollLayout owner;
	
    private final Context context;
    
	PagedScrollGestureListener(PagedScrollLayout owner, Context context) {
        this.owner = owner;
	 	this.context = context;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (Math.abs(velocityX) > ViewConfiguration.get(context).getScaledMinimumFlingVelocity()) {
			// A positive velocityX is a finger moving right, which shows the previous screen; the
			// index checks stop at the first and last child.
			if (velocityX > 0 && owner.currentScreen > 0) {
				owner.flung = true;
				owner.scrollToScreen(owner.currentScreen - 1);
			} else if (velocityX < 0 && owner.currentScreen < (owner.getChildCount() - 1)) {
				owner.flung = true;
				owner.scrollToScreen(owner.currentScreen + 1);
			}
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// With three 480 px pages, rightward drags are taken only while scrollX is below 960, the
		// start of the last page.
		if ((distanceX > 0 && owner.getScrollX() < (owner.getWidth() * (owner.getChildCount() - 1)))
				|| (distanceX < 0 && owner.getScrollX() > 0)) {
			owner.scrollBy((int) distanceX, 0);
		}
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
