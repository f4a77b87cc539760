/*
 * Plain holder of a type number and a bullet value.
 */
package com.ZalbeVan;

public class BubbleType {
	public int type;
	public int bullet;
}
