package com.prirolia.model;

/**
 * A plain holder of thirteen text fields. Any of them may be null.
 */
public class DataRecord {

	
	private String text11;

	public String getText11() {
		return text11;
	}

	public void setText11(String text11) {
		this.text11 = text11;
	}

	private String text12;

	public String getText12() {
		return text12;
	}

	public void setText12(String text12) {
		this.text12 = text12;
	}

	private String text1,text10;

	public String getText1() {
		return text1;
	}

	public void setText1(String text1) {
		this.text1 = text1;
	}

	public String getText10() {
		return text10;
	}

	public void setText10(String text10) {
		this.text10 = text10;
	}

	private String text2;

	public String getText2() {
		return text2;
	}

	public void setText2(String text2) {
		this.text2 = text2;
	}

    private String text3;

	public String getText3() {
		return text3;
	}

	public void setText3(String text3) {
		this.text3 = text3;
	}

	private String text4;

	public String getText4() {
		return text4;
	}

	public void setText4(String text4) {
		this.text4 = text4;
	}

	private String text5;

	public String getText5() {
		return text5;
	}

	public void setText5(String text5) {
		this.text5 = text5;
	}

	private String text6;

	public String getText6() {
		return text6;
	}

	public void setText6(String text6) {
		this.text6 = text6;
	}

	private String text7;

	public String getText7() {
		return text7;
	}

	public void setText7(String text7) {
		this.text7 = text7;
	}

	private String text8,text9;

	public String getText8() {
		return text8;
	}

	public void setText8(String text8) {
		this.text8 = text8;
	}


	
	public String getText9() {
		return text9;
	}

	public void setText9(String text9) {
		this.text9 = text9;
	}

	
	private String text13;
	
	

	
	public String getText13() {
		return text13;
	}

	public void setText13(String text13) {
		this.text13 = text13;
	}

	// The feed's fields under their own names: version text6, type text7, file name text9,
	// package name text10, category text11, priority text12, download link text13.
	public void setVersion(String version) {
		this.text6 = version;
	}

	public void setType(String type) {
		this.text7 = type;
	}

	public String getFileName() {
		return text9;
	}

	public void setCategory(String category) {
		this.text11 = category;
	}

	public void setPriority(String priority) {
		this.text12 = priority;
	}

	public void setUrl(String url) {
		this.text13 = url;
	}

	public String getDownloadUrl() {
		return text13;
	}

	/**
	 * Copies all thirteen fields. The strings are shared, which is fine because String is
	 * immutable.
	 */
	public DataRecord copy() {
		DataRecord record = new DataRecord();
		record.setText1(this.text1);
		record.setText2(this.text2);
		record.setText3(this.text3);
		record.setText13(this.text13);
		
		record.setText4(this.text4);
		record.setText6(this.text6);
		record.setText7(this.text7);
		
		record.setText5(this.text5);
		record.setText8(this.text8);
		record.setText10(this.text10);
		
		record.setText9(this.text9);
		record.setText12(this.text12);
		
		record.setText11(this.text11);
		return record;
	} 
}
