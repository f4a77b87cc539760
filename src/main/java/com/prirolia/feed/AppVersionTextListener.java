/*
 * Stores the trimmed version text into the shared record that AppDetailLoader fills for each app
 * element.
 */
package com.prirolia.feed;

import android.sax.EndTextElementListener;

import com.prirolia.model.DataRecord;

/**
 * 应用版本 element
 * 
 * 
 */
class AppVersionTextListener implements EndTextElementListener {
	final AppDetailLoader loader;
	private final DataRecord info;

	AppVersionTextListener(AppDetailLoader loader, DataRecord info) {
		this.loader = loader;
		this.info = info;
	}

	public void end(String ch) {
		info.setVersion(ch.trim());
	}
}
