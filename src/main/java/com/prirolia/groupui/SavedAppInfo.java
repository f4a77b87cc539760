package com.prirolia.groupui;

/**
 * Title, id and subtitle of a stored record, one tile of ShowActivity's related apps.
 */
public class SavedAppInfo {
	private String title;
	private String id;
	private String subtitle;

	/**
	 * There are no setters, so all three values stay as given here.
	 */
	public SavedAppInfo(String title, String id, String subtitle) {
		this.title = title;
		this.id = id;
		this.subtitle = subtitle;
	}

	public String getTitle() {
		return title;
	}

	public String getId() {
		return id;
	}

	public String getSubtitle() {
		return subtitle;
	}
}
