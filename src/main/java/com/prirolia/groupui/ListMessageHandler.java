/*
 * Handler that drives a Cvdec screen by message code: one code builds its UI, one hides the
 * progress bar and fills the list with a CvdecAdapter over buildItems, one closes it; any other
 * code is ignored.
 */
package com.prirolia.groupui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ListMessageHandler extends Handler{

	final Cvdec activity;
	
	ListMessageHandler(Cvdec act){
		this.activity = act;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 289:
			activity.buildUi();
			break;
		case 290:
			activity.progressBar.setVisibility(View.GONE);
			activity.getListView().setAdapter(new CvdecAdapter(activity, activity.buildItems()));
			break;
		case 291:
			activity.finish();
			break;
		}
	}
	
}
