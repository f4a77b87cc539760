/*
 * Dispatches messages to the list activity by their what code; unrecognised codes are ignored.
 */
package com.prirolia.groupui;

import android.os.Handler;
import android.os.Message;

class ActivityHandler extends Handler {
	final ListshowActivity activity;

	ActivityHandler(ListshowActivity listshowActivity) {
		this.activity = listshowActivity;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		// Hides the progress bar, then sets a fresh adapter over the items the activity builds.
		case 290:
			activity.progressBar.setVisibility(android.view.View.GONE);
			activity.getListView().setAdapter(
					new AppListAdapter(activity, activity.buildItems()));
			break;
			
		case 289:
			activity.buildUi();
			break;
			
		case 291:
			activity.finish();
			break;

		default:
			break;
		}
	};
}
