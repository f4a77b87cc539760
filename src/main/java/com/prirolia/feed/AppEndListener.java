/*
 * When an app element closes, appends a copy of AppListLoader's shared AppInfo to the list, so the
 * same object is refilled for the next app.
 */
package com.prirolia.feed;

import android.sax.EndElementListener;

import com.prirolia.model.AppInfo;

import java.util.List;

/**
 * 应用里面的结束信息
 * 
 * 
 */
class AppEndListener implements EndElementListener {
	final private AppListLoader loader;
	private final AppInfo info;
	private final List apps;

	AppEndListener(AppListLoader loader,List apps, AppInfo info) {
		this.loader = loader;
		this.apps = apps;
		this.info = info;
	}

	public void end() {
		apps.add(info.copy());
	}
}
