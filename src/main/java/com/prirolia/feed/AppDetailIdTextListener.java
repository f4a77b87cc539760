/*
 * Copies the element's text into the id of the DataRecord given to the constructor.
 */
package com.prirolia.feed;

import android.sax.EndTextElementListener;

import com.prirolia.model.DataRecord;

/**
 * id element
 * 
 * 
 */
class AppDetailIdTextListener implements EndTextElementListener {
	final AppDetailLoader loader;
	private final DataRecord info;

	AppDetailIdTextListener(AppDetailLoader loader, DataRecord info) {
		this.loader = loader;
		this.info = info;
	}

	public void end(String ch) {
		// Exactly empty text keeps any earlier id; whitespace-only text still passes and sets the
		// id to empty.
		if (!"".equals(ch))
			info.setId(ch.trim());
	}
}
