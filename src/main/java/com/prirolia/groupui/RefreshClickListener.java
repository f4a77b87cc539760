/*
 * Click listener that asks the activity to show its top panel.
 */
package com.prirolia.groupui;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final ListshowActivity activity;

	RefreshClickListener(ListshowActivity listshowActivity) {
		this.activity = listshowActivity;
	}

	@Override
	public void onClick(View v) {
		activity.showTopPanel();
	}
}
