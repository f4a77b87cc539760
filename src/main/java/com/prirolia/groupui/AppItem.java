/*
 * Pairs a string ID with a RecordMeta and its owning Cvdec; CvdecAdapter reads both values to bind
 * each row.
 */
package com.prirolia.groupui;

import com.prirolia.model.RecordMeta;

public class AppItem {
	final Cvdec owner;
	
	private String id;
	private RecordMeta app;

	public AppItem(Cvdec activity, String id, RecordMeta app) {
		this.owner = activity;
		this.id = id;
		this.app = app;
	}

	public String getId() {
		return id;
	}

	public RecordMeta getApp() {
		return app;
	}
}
