/*
 * Image-load callback that puts each loaded drawable onto the one ImageView given at construction;
 * the url argument is not used, and a null view makes every call do nothing.
 */
package com.prirolia.groupui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.prirolia.feed.ImageCallback;

class ImageViewCallback implements ImageCallback {
	final PageActivity activity;
	private final ImageView imageView;

	ImageViewCallback(PageActivity act,final ImageView imageView) {
		this.activity = act;
		this.imageView = imageView;
	}

	@Override
	public void onImageLoaded(final Drawable drawer, final String url) {
		if (imageView != null) {
			this.imageView.setImageDrawable(drawer);
		}
	}

}
