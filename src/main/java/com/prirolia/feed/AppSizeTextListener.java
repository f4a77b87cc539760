/*
 * On the element's end, the trimmed text becomes the DataRecord's size, kept as a string rather
 * than a number.
 */
package com.prirolia.feed;

import android.sax.EndTextElementListener;

import com.prirolia.model.DataRecord;

/**
 * 软件大小 element
 * 
 * 
 */
class AppSizeTextListener implements EndTextElementListener {
	final AppDetailLoader loader;
	private final DataRecord info;

	AppSizeTextListener(AppDetailLoader loader, DataRecord info) {
		this.loader = loader;
		this.info = info;
	}

	public void end(String ch) {
		info.setSize(ch.trim());
	}
}
