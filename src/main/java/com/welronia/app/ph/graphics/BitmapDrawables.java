/*
 * Wraps the bitmap using the context's resources, so it is drawn at the display density.
 */
package com.welronia.app.ph.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class BitmapDrawables
{
	public static BitmapDrawable createDrawable(Context c, Bitmap bm)
	{
		return new BitmapDrawable(c.getResources(), bm);
	}
}
