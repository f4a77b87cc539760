/*
 * Creates the Cvdec database helper on first run, while it is still null, then loads the list
 * through it.
 */
package com.prirolia.groupui;

class CvdecLoadRunnable implements Runnable {
    final Cvdec activity;
    
    CvdecLoadRunnable(Cvdec activity) {
        this.activity = activity;
    }
	@Override
	public void run() {
		if (activity.dbHelper == null) {
			activity.initDb();
		}
		
		activity.loadList(activity.dbHelper);
	}
}
