/*
 * On the element's end, the trimmed text becomes the package name of the DataRecord handed to the
 * constructor.
 */
package com.prirolia.feed;

import android.sax.EndTextElementListener;

import com.prirolia.model.DataRecord;

/**
 * 应用包名 element
 * 
 * 
 */
class AppDetailPackageTextListener implements EndTextElementListener {
	final AppDetailLoader loader;
	private final DataRecord info;

	AppDetailPackageTextListener(AppDetailLoader loader, DataRecord info) {
		this.loader = loader;
		this.info = info;
	}

	public void end(String ch) {
		info.setPackageName(ch.trim());
	}
}
