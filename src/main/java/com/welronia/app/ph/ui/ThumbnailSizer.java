/*
 * Sets a button's height to follow the first bitmap's shape, height = width * bitmapHeight /
 * bitmapWidth: a 120 px wide button and a 200x100 bitmap give 120*100/200 = 60. The list must be
 * non-empty and the first bitmap's width nonzero.
 */
package com.welronia.app.ph.ui;

import android.graphics.Bitmap;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.List;

class ThumbnailSizer implements Runnable
{
	final ThumbnailRow owner;
	final List bitmaps;
	final LinearLayout.LayoutParams params;
	final ImageButton button;
	ThumbnailSizer(ThumbnailRow tr, List lst, LinearLayout.LayoutParams lp)
	{
		owner = tr;
		bitmaps = lst;
		params = lp;
		button = tr.currentButton; // the button that posts this task
	}

	@Override
	public void run() 
	{
		int w = button.getWidth();
		int bw = ((Bitmap)bitmaps.get(0)).getWidth();
		params.height = w * ((Bitmap)bitmaps.get(0)).getHeight() / bw;
		button.setLayoutParams(params);
	}
}
