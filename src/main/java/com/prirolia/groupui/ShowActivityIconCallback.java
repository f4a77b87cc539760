/*
 * Image loader callback for ShowActivity that puts each delivered drawable into the ImageView
 * given at construction and ignores a null view. It makes no tag check.
 */
package com.prirolia.groupui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.prirolia.feed.ImageCallback;

class ShowActivityIconCallback implements ImageCallback {
    final ShowActivity activity;
	private final ImageView imageView;
	
	ShowActivityIconCallback(ShowActivity activity, ImageView view) {
        this.activity = activity;
	 	this.imageView = view;
	}
 
	@Override
	public void onImageLoaded(Drawable imageDrawable, String imageUrl) {
		if (imageView != null) {
			imageView.setImageDrawable(imageDrawable);
		}
	}
 
}
