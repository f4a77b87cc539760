/*
 * Holder pairing an app id with its RecordMeta and the ListshowActivity passed in; all values are
 * set once in the constructor and only read afterwards.
 */
package com.prirolia.groupui;

import com.prirolia.model.RecordMeta;

public class ListEntry {
	public ListEntry(ListshowActivity act, String appId, RecordMeta info){
		this.activity = act;
		this.appId = appId;
		this.info = info;
	}
	final ListshowActivity activity;
	private String appId;
	private  RecordMeta info;
	public String getAppId() {
		return appId;
	}
	public  RecordMeta getInfo() {
		return info;
	}
}
