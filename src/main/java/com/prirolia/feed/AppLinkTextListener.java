/*
 * Stores the trimmed linkurl text as the URL of the shared AppInfo that AppListLoader fills.
 */
package com.prirolia.feed;

import android.sax.EndTextElementListener;

import com.prirolia.model.AppInfo;

/**
 * 下载链接 element
 * 
 * 
 */
class AppLinkTextListener implements EndTextElementListener {
	final AppListLoader loader;
	private final AppInfo info;
	AppLinkTextListener(AppListLoader loader,AppInfo info) {
		this.loader = loader;
		this.info = info;
	}
	public void end(String ch) {
		info.setUrl(ch.trim());
	}
}
