package com.welronia.app.ph.ui;

import android.graphics.Bitmap;
import android.widget.LinearLayout;

import java.util.List;

class ThumbnailSizer implements Runnable
{
	final ThumbnailRow owner;
	final List bitmaps;
	final LinearLayout.LayoutParams params;
	ThumbnailSizer(ThumbnailRow tr, List lst, LinearLayout.LayoutParams lp)
	{
		owner = tr;
		bitmaps = lst;
		params = lp;
	}

	@Override
	public void run() 
	{
		// Reads the row's most recently added button, not the button that posted this task.
		int w = owner.cb.getWidth();
		int bw = ((Bitmap)bitmaps.get(0)).getWidth();
		// Keeps the first bitmap's aspect ratio, e.g. a width of 300 with a 100x150 bitmap gives a
		// height of 450.
		int h = w * (((Bitmap)bitmaps.get(0)).getHeight() ) / bw;
		params.height = h;
		owner.cb.setLayoutParams(params);
	}
}
