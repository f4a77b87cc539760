/*
 * ImageLoader calls it on the main thread once an image is downloaded.
 */
package com.prirolia.feed;

import android.graphics.drawable.Drawable;

public interface ImageCallback {
	public void onImageLoaded(Drawable drawable, String url);
}
