/*
 * Holds the fields PddManager copies into a mi_lock row; each starts null and changes only through
 * its setter.
 */
package com.prirolia.model;

/**
 * One app of the lock feed: id, name, package name, download url and file name.
 */
public class AppInfo {

	private String id;
	private String name;
	private String packageName;
	private String url;
	private String fileName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public AppInfo copy() {
		// Returns a new AppInfo with the same five values; setting a field on either one later
		// leaves the other unchanged.
		AppInfo info = new AppInfo();
		info.setId(this.id);
		info.setName(this.name);
		info.setPackageName(this.packageName);
		info.setUrl(this.url);
		info.setFileName(this.fileName);
		return info;
	}
}
