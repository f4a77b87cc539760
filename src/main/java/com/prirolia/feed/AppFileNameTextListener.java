/*
 * Stores the trimmed filename text into the shared AppInfo that AppListLoader fills for each app
 * element.
 */
package com.prirolia.feed;

import android.sax.EndTextElementListener;

import com.prirolia.model.AppInfo;

/**
 *  文件名称 element
 *
 */
class AppFileNameTextListener implements EndTextElementListener {
	final AppListLoader loader;
	private final AppInfo info;
	AppFileNameTextListener(AppListLoader loader,AppInfo info) {
		this.loader = loader;
		this.info = info;
	}
	public void end(String ch) {
		info.setFileName(ch.trim());
	}
}
