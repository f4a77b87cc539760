/*
 * When an app element closes, appends a copy of the shared record to the result list; the record
 * is never reset, so later elements inherit missing fields.
 */
package com.prirolia.feed;

import android.sax.EndElementListener;

import com.prirolia.model.DataRecord;

import java.util.List;

/**
 * 应用详细里面的结束信息
 * 
 * 
 */
class AppDetailEndListener implements EndElementListener {
	final private AppDetailLoader loader;
	private final DataRecord info;
	private final List apps;

	AppDetailEndListener(AppDetailLoader loader, List apps, DataRecord info) {
		this.loader = loader;
		this.apps = apps;
		this.info = info;
	}

	public void end() {
		apps.add(info.copy());
	}
}
