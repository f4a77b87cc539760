/*
 * On the element's end, the trimmed text becomes the name of the DataRecord handed to the
 * constructor.
 */
package com.prirolia.feed;

import android.sax.EndTextElementListener;

import com.prirolia.model.DataRecord;

/**
 * 软件名称 element
 * 
 * 
 */
class AppDetailNameTextListener implements EndTextElementListener {
	final AppDetailLoader loader;
	private final DataRecord info;

	AppDetailNameTextListener(AppDetailLoader loader, DataRecord info) {
		this.loader = loader;
		this.info = info;
	}

	public void end(String ch) {
		info.setName(ch.trim());
	}
}
