package com.prirolia.groupui;

import android.view.View;
import android.widget.Toast;

import com.prirolia.feed.DownloadTask;

/**
 * Download button handler for one Cvdec row item.
 */
class CvdecDownloadListener implements View.OnClickListener {
	final CvdecAdapter adapter;
	
	private final AppItem item;
	
	CvdecDownloadListener(CvdecAdapter adapter, AppItem item) {
        this.adapter = adapter;
	 	this.item = item;
	}
 
	@Override
	public void onClick(View view) {
		// Uses the shared static Cvdec.downloadId as the notification id, incremented after each
		// start, so codes stay distinct across rows.
		new DownloadTask(Cvdec.context, item.getApp().getName(), item.getApp().getFileName(), Cvdec.downloadId).execute(item.getApp().getDownloadUrl());
		Cvdec.downloadId ++;
		Toast.makeText(Cvdec.context, "开始下载" + item.getApp().getName() + "...,下载后请立即安装,以免重新下载耗费流量！", Toast.LENGTH_LONG).show();
	}
}
