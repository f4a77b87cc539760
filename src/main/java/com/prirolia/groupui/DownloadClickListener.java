/*
 * Starts a background download of one entry's file when its row's download badge is clicked, and
 * tells the user with a long toast.
 */
package com.prirolia.groupui;

import android.view.View;
import android.widget.Toast;

import com.prirolia.feed.DownloadTask;

/**
 * 下载
 */

class DownloadClickListener implements android.view.View.OnClickListener {
	final AppListAdapter adapter;
	private final ListEntry item;

	DownloadClickListener(AppListAdapter appListAdapter, ListEntry item) {
		this.adapter = appListAdapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		DownloadTask dt = new DownloadTask(ListshowActivity.context, item.getInfo()
				.getName(), item.getInfo().getFileName(),
				ListshowActivity.downloadId);
		dt.execute(item.getInfo().getDownloadUrl());
		// Bumped after use, so the next task gets the next id: one uses 5, the next 6.
		ListshowActivity.downloadId++;
		Toast.makeText(ListshowActivity.context,
				"开始下载" + item.getInfo().getName() + "...,下载后请立即安装,以免重新下载耗费流量！",
				Toast.LENGTH_LONG).show();
	}
}
