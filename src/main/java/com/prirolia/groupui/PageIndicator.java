/*
 * Row of dot images showing which of count screens is selected; each selection rebuilds every dot
 * from asset images. setCount must run before updateIndicators, because the loop reads the stored
 * count and does nothing while it is zero.
 */
package com.prirolia.groupui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PageIndicator extends LinearLayout implements OnScreenSelectedListener {
	private int count;
	private Context context;
	
	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	public void onScreenSelected(int screen) {
	    updateIndicators(screen);
	}
	
	private Drawable loadIndicator(Context context,String file){
		AssetManager am = context.getResources().getAssets();

        Bitmap bmp = null;
		try {
			InputStream is = am.open("addb"+File.separator+file);
			bmp = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
        return new BitmapDrawable(bmp);
	}
	
	/**
	 * Removes the old dots and adds count new ones, marking index screen as focused; e.g. count 3
	 * and screen 1 gives plain, focused, plain. A screen outside 0..count-1 leaves every dot
	 * plain.
	 */
	public void updateIndicators(int screen) {
	    removeAllViews();
	    for (int i = 0; i < count; i++) {
	    	ImageView indicatorView = new ImageView(context);
	        indicatorView.setPadding(3, 3, 3, 3);
	        if (screen == i) 
	        	indicatorView.setBackgroundDrawable(loadIndicator(context, "page_indicator_focused.png"));
	        else 
	        	indicatorView.setBackgroundDrawable(loadIndicator(context, "page_indicator.png"));
	        addView(indicatorView);
	       
	    }
	}

	/**
	 * Only stores the value; the row changes on the next updateIndicators call.
	 */
	public void setCount(int count) {
	    this.count = count;
	}
}
