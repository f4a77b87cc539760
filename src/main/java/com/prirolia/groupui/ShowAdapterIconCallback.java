/*
 * Image loader callback for ShowActivityAdapter rows that sets each delivered drawable as the
 * ImageView's image and does nothing when the view is null.
 */
package com.prirolia.groupui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.prirolia.feed.ImageCallback;

class ShowAdapterIconCallback implements ImageCallback {
    final ShowActivityAdapter adapter;
	private final ImageView imageView;
	
	ShowAdapterIconCallback(ShowActivityAdapter adapter, ImageView view) {
        this.adapter = adapter;
	 	this.imageView = view;
	}
 
	@Override
	public void onImageLoaded(Drawable imageDrawable, String imageUrl) {
		if (imageView != null) {
			imageView.setImageDrawable(imageDrawable);
		}
	}
 
}
