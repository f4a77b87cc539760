/*
 * Lays out a row of image buttons, one per bitmap, each with equal weight and 3 dp margins so they
 * share the row width. A click reaches the listener with the button's tag, its index in the list
 * given to addThumbnails. Each button posts a ThumbnailSizer that later sets its height from its
 * width.
 */
package com.welronia.app.ph.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.welronia.app.ph.AppUtils;
import com.welronia.app.ph.graphics.BitmapDrawables;

import java.util.List;

public class ThumbnailRow extends LinearLayout
{
	private Context _context;
	OnThumbnailClickListener listener = null;
	/**
	 * ThumbnailSizer's constructor reads this field, so the sizer must be created in the same loop
	 * pass, right after the button is assigned.
	 */
	ImageButton currentButton;
	
	public ThumbnailRow(Context c)
	{
		super(c);
		
		_context = c;
		
		setBackgroundColor(0xffececec);
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	public void setItemBitmap(Bitmap bm, int index)
	{
		// index is a child position, so the row must already hold that many buttons.
		ImageButton ib = (ImageButton)getChildAt(index);
		ib.setBackgroundDrawable(BitmapDrawables.createDrawable(_context, bm));
	}
	
	public void setClickListener(OnThumbnailClickListener listener)
	{
		this.listener = listener;
	}
	
	public void addThumbnails(List bitmaps)
	{
		for (int i = 0; i < bitmaps.size(); i++)
		{
			currentButton = new ImageButton(_context);
			currentButton.setBackgroundDrawable(BitmapDrawables.createDrawable(_context, (Bitmap)bitmaps.get(i) ) );
			// Tags restart at 0 on each call, so a second call yields duplicate indices.
			currentButton.setTag(i);

			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.weight = 1.0f;
			int mgn = AppUtils.dpToPx(_context, 3);
			lp.topMargin = mgn;
			lp.bottomMargin = mgn;
			lp.leftMargin = mgn;
			lp.rightMargin = mgn;
			
			
			addView(currentButton, lp);
			
			currentButton.setOnClickListener(new ThumbnailClickListener(this));
			
			// resize current button
			currentButton.post(new ThumbnailSizer(this, bitmaps, lp));
		}
	}
}
