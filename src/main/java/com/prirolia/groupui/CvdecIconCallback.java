package com.prirolia.groupui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.prirolia.feed.ImageCallback;

/**
 * Image callback that sets a loaded icon on a Cvdec row view.
 */
class CvdecIconCallback implements ImageCallback {
    final CvdecAdapter adapter;
	private final ImageView imageView;
	
	CvdecIconCallback(CvdecAdapter adapter1, ImageView view) {
        this.adapter = adapter1;
	 	this.imageView = view;
	}
 
	@Override
	public void onImageLoaded(Drawable imageDrawable, String imageUrl) {
		// A null view means the row could not be found, and the image is ignored.
		if (imageView != null) {
			imageView.setImageDrawable(imageDrawable);
		}
	}
 
}
