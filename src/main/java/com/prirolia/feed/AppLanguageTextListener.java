/*
 * On the element's end, the trimmed text becomes the language of the DataRecord handed to the
 * constructor.
 */
package com.prirolia.feed;

import android.sax.EndTextElementListener;

import com.prirolia.model.DataRecord;

/**
 * 软件语言 element
 * 
 * 
 */
class AppLanguageTextListener implements EndTextElementListener {
	final AppDetailLoader loader;
	private final DataRecord info;

	AppLanguageTextListener(AppDetailLoader loader, DataRecord info) {
		this.loader = loader;
		this.info = info;
	}

	public void end(String ch) {
		info.setLanguage(ch.trim());
	}
}
