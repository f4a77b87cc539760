package com.prirolia.groupui;

import android.view.View;
import android.widget.Toast;

import com.prirolia.feed.DownloadTask;

/**
 * Click handler that starts a background download of the activity's current app and shows a
 * progress toast.
 */
class SecondShowDownloadListener implements View.OnClickListener {
    final SecondShowActivity activity;
    
    SecondShowDownloadListener(SecondShowActivity activity) {
        this.activity = activity;
    }
	@Override
	public void onClick(View parent) {
		// The current downloadId is passed to the task before it is incremented, so each click
		// gets a distinct code.
		new DownloadTask(activity, activity.app.getDescription(), activity.app.getFileName(), activity.downloadId).execute(activity.app.getDownloadUrl());
		// Incremented after the task is built so the next click does not reuse this click's code.
		activity.downloadId ++;
		Toast.makeText(activity, "正在下载" + activity.app.getDescription() + "...,下载后请立即安装,以免重新下载耗费流量", Toast.LENGTH_LONG).show();
	}
}
