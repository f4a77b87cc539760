/*
 * Image loader callback that puts each delivered drawable into the ImageView given at construction
 * and does nothing when that view is null. It checks no tag, so every delivery is applied.
 */
package com.prirolia.groupui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.prirolia.feed.ImageCallback;

class DBServiceIconCallback implements ImageCallback {
    final DBService service;
	private final ImageView imageView;
	
	DBServiceIconCallback(DBService service, ImageView view) {
        this.service = service;
	 	this.imageView = view;
	}
 
	@Override
	public void onImageLoaded(Drawable imageDrawable, String imageUrl) {
		if (imageView != null) {
			imageView.setImageDrawable(imageDrawable);
		}
	}
 
}
