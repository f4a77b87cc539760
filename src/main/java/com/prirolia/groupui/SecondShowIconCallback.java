/*
 * Image loader callback for SecondShowActivity that sets each delivered drawable on the ImageView
 * given at construction, skipping a null view. No tag check is made.
 */
package com.prirolia.groupui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.prirolia.feed.ImageCallback;

class SecondShowIconCallback implements ImageCallback {
    final SecondShowActivity activity;
	private final ImageView imageView;
	
	SecondShowIconCallback(SecondShowActivity activity, ImageView view) {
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
