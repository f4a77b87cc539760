/*
 * Opens the database first if it is missing, then loads the list with code 17.
 */
package com.prirolia.groupui;

class LoadListRunnable implements Runnable {
	final ListshowActivity activity;

	LoadListRunnable(ListshowActivity listshowActivity) {
		this.activity = listshowActivity;
	}

	public void run() {
		if (activity.dbHelper == null) {
			activity.initDb();
		}
		activity.loadList(activity.dbHelper, 17);
	}
}
