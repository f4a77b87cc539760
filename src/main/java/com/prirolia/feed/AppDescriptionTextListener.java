/*
 * When its element ends, stores the element's text, trimmed of surrounding whitespace, as the
 * description of the DataRecord passed in.
 */
package com.prirolia.feed;

import android.sax.EndTextElementListener;

import com.prirolia.model.DataRecord;

/**
 * 描叙 element
 * 
 * 
 */
class AppDescriptionTextListener implements EndTextElementListener {
	final AppDetailLoader loader;
	private final DataRecord info;

	AppDescriptionTextListener(AppDetailLoader loader, DataRecord info) {
		this.loader = loader;
		this.info = info;
	}

	public void end(String ch) {
		info.setDescription(ch.trim());
	}
}
