/*
 * Click handler that starts a DownloadTask for the ShowActivity's current app and then shows a
 * long toast. The task is given the app's description as the shown name, its file name and the
 * activity's downloadId, and it runs on the app's download URL.
 */
package com.prirolia.groupui;

import android.view.View;
import android.widget.Toast;

import com.prirolia.feed.DownloadTask;

class ShowActivityDownloadListener implements View.OnClickListener {
    final ShowActivity activity;
    
    ShowActivityDownloadListener(ShowActivity activity) {
        this.activity = activity;
    }
	@Override
	public void onClick(View view) {
		// The current downloadId is passed before the increment, so consecutive clicks get
		// different codes.
		new DownloadTask(activity, activity.app.getDescription(), activity.app.getFileName(), activity.downloadId).execute(activity.app.getDownloadUrl());
		activity.downloadId ++;
		// The toast names the same description that the task receives.
		Toast.makeText(activity, "正在下载" + activity.app.getDescription() + "...,下载后请立即安装,以免重新下载耗费流量", Toast.LENGTH_LONG).show();
	}
}
