/*
 * Same as the list loader but passes code 18: opens the database if missing, then loads the list.
 */
package com.prirolia.groupui;

class ReloadListRunnable implements Runnable {
	final ListshowActivity activity;

	ReloadListRunnable(ListshowActivity listshowActivity) {
		this.activity = listshowActivity;
	}

	public void run() {
		if (activity.dbHelper == null) {
			activity.initDb();
		}
		activity
				.loadList(activity.dbHelper, 18);
	}
}
