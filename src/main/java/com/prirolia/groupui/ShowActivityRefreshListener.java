/*
 * Click handler that calls ShowActivity.openPage again with activity.app, the record the activity
 * already holds.
 */
package com.prirolia.groupui;

import android.view.View;

class ShowActivityRefreshListener implements View.OnClickListener {
    final ShowActivity activity;
    
    ShowActivityRefreshListener(ShowActivity activity) {
        this.activity = activity;
    }
	@Override
	public void onClick(View view) {
		activity.openPage(activity.app);
	}
}
