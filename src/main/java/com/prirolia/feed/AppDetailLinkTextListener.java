/*
 * Stores the trimmed linkurl text as the download URL of the shared record that AppDetailLoader
 * fills for each app.
 */
package com.prirolia.feed;

import android.sax.EndTextElementListener;

import com.prirolia.model.DataRecord;

/**
 * 应用下载链接 element
 * 
 * 
 */
class AppDetailLinkTextListener implements EndTextElementListener {
	final AppDetailLoader loader;
	private final DataRecord info;

	AppDetailLinkTextListener(AppDetailLoader loader, DataRecord info) {
		this.loader = loader;
		this.info = info;
	}

	public void end(String ch) {
		info.setDownloadUrl(ch.trim());
	}
}
