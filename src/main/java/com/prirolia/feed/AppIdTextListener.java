/*
 * Sets the shared AppInfo id from trimmed text, skipping only an exactly empty string;
 * whitespace-only text still sets an empty id.
 */
package com.prirolia.feed;

import android.sax.EndTextElementListener;

import com.prirolia.model.AppInfo;

/**
 * id element
 * 
 * 
 */
class AppIdTextListener implements EndTextElementListener {
	final AppListLoader loader;
	private final AppInfo info;
	AppIdTextListener(AppListLoader loader,AppInfo info) {
		this.loader = loader;
		this.info = info;
	}
	public void end(String ch) {
		if(!"".equals(ch))
			info.setId(ch.trim());
	}
}
