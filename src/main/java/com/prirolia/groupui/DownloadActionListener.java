/*
 * Click handler that passes the given SecondShowActivity's current app field to that activity's
 * openAppPage method.
 */
package com.prirolia.groupui;

import android.view.View;

class DownloadActionListener implements View.OnClickListener{
	final SecondShowActivity activity;
	
	DownloadActionListener(SecondShowActivity act){
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {
		activity.openAppPage(activity.app);
	}
}
