/*
 * Stores the trimmed category text into the shared record that AppDetailLoader fills for each app
 * element.
 */
package com.prirolia.feed;

import android.sax.EndTextElementListener;

import com.prirolia.model.DataRecord;

/**
 * 应用类别 element
 * 
 * 
 */
class AppCategoryTextListener implements EndTextElementListener {
	final AppDetailLoader loader;
	private final DataRecord info;

	AppCategoryTextListener(AppDetailLoader loader, DataRecord info) {
		this.loader = loader;
		this.info = info;
	}

	public void end(String ch) {
		info.setCategory(ch.trim());
	}
}
