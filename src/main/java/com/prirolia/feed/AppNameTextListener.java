/*
 * Stores the trimmed name text into the shared AppInfo that AppListLoader fills for each app
 * element.
 */
package com.prirolia.feed;

import android.sax.EndTextElementListener;

import com.prirolia.model.AppInfo;

/**
 * 软件名称 element
 * 
 * 
 */
class AppNameTextListener implements EndTextElementListener {
	final AppListLoader loader;
	private final AppInfo info;
	AppNameTextListener(AppListLoader loader,AppInfo info) {
		this.loader = loader;
		this.info = info;
	}
	public void end(String ch) {
		info.setName(ch.trim());
	}
}
