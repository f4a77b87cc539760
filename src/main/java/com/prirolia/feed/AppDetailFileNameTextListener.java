/*
 * When its element ends, the trimmed text becomes the file name of the DataRecord given to the
 * constructor.
 */
package com.prirolia.feed;

import android.sax.EndTextElementListener;

import com.prirolia.model.DataRecord;

/**
 * 文件名称 element
 * 
 * 
 */
class AppDetailFileNameTextListener implements EndTextElementListener {
	final AppDetailLoader loader;
	private final DataRecord info;

	AppDetailFileNameTextListener(AppDetailLoader loader, DataRecord info) {
		this.loader = loader;
		this.info = info;
	}

	public void end(String ch) {
		info.setFileName(ch.trim());
	}
}
