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

	IconLoadCallback(AppListAdapter appListAdapter, ImageView imageView) {
		this.adapter = appListAdapter;
		this.imageView = imageView;
	}

	@Override
	public void onImageLoaded(Drawable drawable, String url) {
		if (imageView != null) {
			imageView.setImageDrawable(drawable);
		}
	}

}
