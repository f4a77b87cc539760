/*
 * Callback that sets a loaded icon on the image view it was made for, but only if that view still
 * carries the tag it had when the callback was created.
 */
package com.prirolia.groupui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.prirolia.feed.ImageCallback;

/**
 * 回调，填充icon
 */

class IconLoadCallback implements ImageCallback {
	final AppListAdapter adapter;
	private final ImageView imageView;
	private final Object tag;

	IconLoadCallback(AppListAdapter appListAdapter, ImageView imageView) {
		this.adapter = appListAdapter;
		this.imageView = imageView;
		this.tag = imageView.getTag();
	}

	@Override
	public void onImageLoaded(Drawable drawable, String url) {
		// A row recycled for another app meanwhile ignores the image.
		if (tag.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
		}
	}

}
