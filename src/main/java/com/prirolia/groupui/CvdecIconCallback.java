/*
 * Image loader callback for CvdecAdapter rows that records the ImageView's tag when it is built
 * and compares it on delivery.
 */
package com.prirolia.groupui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.prirolia.feed.ImageCallback;

class CvdecIconCallback implements ImageCallback {
    final CvdecAdapter adapter;
	private final ImageView imageView;
	private final Object tag;
	
	CvdecIconCallback(CvdecAdapter adapter, ImageView view) {
        this.adapter = adapter;
	 	this.imageView = view;
	 	// Captured once here, so the adapter must tag the view with the item ID before
	 	// constructing this callback.
	 	this.tag = view.getTag();
	}
 
	@Override
	public void onImageLoaded(Drawable imageDrawable, String imageUrl) {
		// A row recycled for another item meanwhile ignores the image.
		if (tag.equals(imageView.getTag())) {
			imageView.setImageDrawable(imageDrawable);
		}
	}
 
}
