/*
 * Click listener that asks the activity to show its app panel.
 */
package com.prirolia.groupui;

import android.view.View;

class MoreClickListener implements View.OnClickListener {
	final ListshowActivity activity;

	MoreClickListener(ListshowActivity listshowActivity) {
		this.activity = listshowActivity;
	}

	public void onClick(View view) {
		activity.showAppPanel();
	}
}
