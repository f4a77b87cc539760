/*
 * Click handler that closes the given SecondShowActivity on any tap.
 */
package com.prirolia.groupui;

import android.view.View;

class FinishClickListener implements View.OnClickListener{
	final SecondShowActivity activity;
	
	FinishClickListener(SecondShowActivity act){
		this.activity = act;
	}
	
	@Override
	public void onClick(View arg0) {
		activity.finish();
	}
}
