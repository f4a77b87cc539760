/*
 * Click handler that runs ShowActivity.openPage again for activity.app, the same call as
 * ShowActivityRefreshListener.
 */
package com.prirolia.groupui;

import android.view.View;

class ShowActivityRetryListener implements View.OnClickListener {
    final ShowActivity activity;
    
    ShowActivityRetryListener(ShowActivity activity) {
        this.activity = activity;
    }
	@Override
	public void onClick(View parent) {
		activity.openPage(activity.app);
	}
}
