package com.welronia.app.ph;

import android.graphics.Bitmap;

/**
 * One result of a page: its image, and its state (2 once handed to the screen).
 */
public class ImageItem
{
	/**
	 * ResultFetcher never sets it, so items start at 0.
	 */
	public int state;
	public Bitmap bitmap;
}
