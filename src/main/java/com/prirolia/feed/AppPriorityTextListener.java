/*
 * Stores the trimmed priority text into the shared record that AppDetailLoader fills for each app
 * element.
 */
package com.prirolia.feed;

import android.sax.EndTextElementListener;

import com.prirolia.model.DataRecord;

/**
 * 应用级别 element
 * 
 * 
 */
class AppPriorityTextListener implements EndTextElementListener {
	final AppDetailLoader loader;
	private final DataRecord info;

	AppPriorityTextListener(AppDetailLoader loader, DataRecord info) {
		this.loader = loader;
		this.info = info;
	}

	public void end(String ch) {
		info.setPriority(ch.trim());
	}
}
