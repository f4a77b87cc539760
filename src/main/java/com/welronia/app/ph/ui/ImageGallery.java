package com.welronia.app.ph.ui;

import android.content.Context;
import android.widget.Gallery;

/**
 * A Gallery whose image views take a square cell of itemSize pixels (see BitmapGalleryAdapter).
 */
public class ImageGallery extends Gallery
{
	/**
	 * In pixels, not dp; PreviewActivity converts 240 dp before passing it.
	 */
	final int itemSize;

	public ImageGallery(Context c, int size)
	{
		super(c);
		itemSize = size;
	}
}
