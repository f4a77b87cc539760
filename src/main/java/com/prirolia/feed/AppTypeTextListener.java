/*
 * Stores the trimmed type text into the shared record that AppDetailLoader fills for each app
 * element.
 */
package com.prirolia.feed;

import android.sax.EndTextElementListener;

import com.prirolia.model.DataRecord;

/**
 * 软件类型 element
 * 
 * 
 */
class AppTypeTextListener implements EndTextElementListener {
	final AppDetailLoader loader;
	private final DataRecord info;

	AppTypeTextListener(AppDetailLoader loader, DataRecord info) {
		this.loader = loader;
		this.info = info;
	}

	public void end(String ch) {
		info.setType(ch.trim());
	}
}
