/*
 * Holds one record's descriptive fields, all as Strings, even size and version, with no parsing or
 * checks: a setter stores exactly what it gets, null included. copy() builds a new record with the
 * same thirteen values, and because Strings are immutable, later setter calls on either record
 * leave the other unchanged.
 */
package com.prirolia.model;

public class DataRecord {

	
	private String category;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	private String priority;

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	/**
	 * Two fields share this declaration; each still has its own getter and setter.
	 */
	private String id,packageName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

    private String summary;

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	private String language;

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	private String version;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * size and fileName are declared together; fileName's accessors follow size's.
	 */
	private String size,fileName;

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}


	
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	
	private String downloadUrl;
	
	

	
	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	/**
	 * Every field is copied through its setter; any field added to the class must be added here
	 * too, or the copy holds null for it.
	 */
	public DataRecord copy() {
		DataRecord record = new DataRecord();
		record.setId(this.id);
		record.setName(this.name);
		record.setSummary(this.summary);
		record.setDownloadUrl(this.downloadUrl);
		
		record.setDescription(this.description);
		record.setVersion(this.version);
		record.setType(this.type);
		
		record.setLanguage(this.language);
		record.setSize(this.size);
		record.setPackageName(this.packageName);
		
		record.setFileName(this.fileName);
		record.setPriority(this.priority);
		
		record.setCategory(this.category);
		return record;
	} 
}
