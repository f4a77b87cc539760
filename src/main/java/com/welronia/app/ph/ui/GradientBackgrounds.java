/*
 * Builds two gradient drawables for PreviewActivity, one running top to bottom and one bottom to
 * top; each has three identical color stops, so it paints a flat fill.
 */
package com.welronia.app.ph.ui;

import android.graphics.drawable.GradientDrawable;

class GradientBackgrounds
{
	final PreviewActivity owner;

	GradientDrawable topGradient;
	GradientDrawable bottomGradient;
	
	public GradientBackgrounds(PreviewActivity a, int mode)
	{
		owner = a; 
		
		topGradient = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, 
				new int[]{0xff189810, 0xff189810, 0xff189810}
				);

		bottomGradient = new GradientDrawable(
				GradientDrawable.Orientation.BOTTOM_TOP, 
				new int[]{0xffcacaca, 0xffcacaca, 0xffcacaca}
				);	
	}
}
