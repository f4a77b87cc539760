/*
 * Click handler that closes the ShowActivity it was built with by calling finish.
 */
package com.prirolia.groupui;

import android.view.View;

class ShowActivityFinishListener implements View.OnClickListener {
    final ShowActivity activity;
    
    ShowActivityFinishListener(ShowActivity activity) {
        this.activity = activity;
    }
	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
