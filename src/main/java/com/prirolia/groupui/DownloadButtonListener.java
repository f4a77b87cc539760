/*
 * Click handler that hands the SecondShowActivity's current app field to the activity's
 * openAppPage method, whatever view was tapped.
 */
package com.prirolia.groupui;

import android.view.View;

class DownloadButtonListener implements View.OnClickListener{
	final SecondShowActivity activity;
	
	DownloadButtonListener(SecondShowActivity act){
		this.activity = act;
	}
	
	@Override
	public void onClick(View arg0) {
		activity.openAppPage(activity.app);
	}
}
