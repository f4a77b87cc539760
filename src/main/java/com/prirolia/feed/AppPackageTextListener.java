/*
 * Stores the trimmed packagename text into the shared AppInfo that AppListLoader fills for each
 * app element.
 */
package com.prirolia.feed;

import android.sax.EndTextElementListener;

import com.prirolia.model.AppInfo;

/**
 * 软件包名 element
 * 
 * 
 */
class AppPackageTextListener implements EndTextElementListener {
	final AppListLoader loader;
	private final AppInfo info;
	AppPackageTextListener(AppListLoader loader,AppInfo info) {
		this.loader = loader;
		this.info = info;
	}
	public void end(String ch) {
		info.setPackageName(ch.trim());
	}
}
