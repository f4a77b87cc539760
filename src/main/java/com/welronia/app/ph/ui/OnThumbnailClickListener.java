package com.welronia.app.ph.ui;

/**
 * Receives the 0-based position of the tapped thumbnail.
 */
public interface OnThumbnailClickListener 
{
	void onItemClick(int index);
}
