/*
 * Click handler that launches the Cvdec activity from ShowActivity with an explicit intent that
 * carries no extras.
 */
package com.prirolia.groupui;

import android.content.Intent;
import android.view.View;

class ShowActivityOpenListener implements View.OnClickListener {
    final ShowActivity activity;
    
    ShowActivityOpenListener(ShowActivity activity) {
        this.activity = activity;
    }
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, Cvdec.class);
		activity.startActivity(intent);
	}
}
