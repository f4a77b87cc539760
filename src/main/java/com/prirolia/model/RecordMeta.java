package com.prirolia.model;

/**
 * Holds a number and four text fields. The number is a boxed Integer, so it may be null.
 */
public class RecordMeta {

	private Integer number;
	private String text1;
	private String text2;
	private String text3;
	private String text4;

	public Integer getNumber() {
		return number;
	}

	public void setNumber(Integer number) {
		this.number = number;
	}

	public void setText1(String tittle) {
		text1 = tittle;
	}
	public String getText1() {
		return text1;
	}
	public void setText2(String body) {
		text2 = body;
	}
	public String getText2() {
		return text2;
	}
	public void setText3(String text3) {
		this.text3 = text3;
	}

	public String getText3() {
		return text3;
	}

	public void setText4(String text4) {
		this.text4 = text4;
	}

	public String getText4() {
		return text4;
	}
}
