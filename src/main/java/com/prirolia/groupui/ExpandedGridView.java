/*
 * GridView that measures tall enough to show every row at once, so it can sit inside a scrolling
 * parent.
 */
package com.prirolia.groupui;

import android.content.Context;
import android.widget.GridView;

public class ExpandedGridView extends GridView {
	public ExpandedGridView(Context context) {
		super(context);

	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A MeasureSpec keeps its mode in the top two bits, so MAX_VALUE is shifted right by two
		// to get the largest legal size; with AT_MOST the grid reports its full content height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);

	}

}
