/*
 * On the element's end, the trimmed text becomes the summary of the DataRecord handed to the
 * constructor.
 */
package com.prirolia.feed;

import android.sax.EndTextElementListener;

import com.prirolia.model.DataRecord;

/**
 * 简短描叙 element
 * 
 * 
 */
class AppSummaryTextListener implements EndTextElementListener {
	final AppDetailLoader loader;
	private final DataRecord info;

	AppSummaryTextListener(AppDetailLoader loader, DataRecord info) {
		this.loader = loader;
		this.info = info;
	}

	public void end(String ch) {
		info.setSummary(ch.trim());
	}
}
