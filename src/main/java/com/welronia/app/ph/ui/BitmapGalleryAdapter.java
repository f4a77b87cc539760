/*
 * Feeds a list of Bitmaps to an ImageGallery, showing each in an ImageView inside a square cell
 * gallery.itemSize pixels wide. setBitmaps swaps in a new list and tells the gallery to redraw;
 * getBitmaps returns the live list, so in-place edits show only after a notify.
 */
package com.welronia.app.ph.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.welronia.app.ph.graphics.BitmapDrawables;

import java.util.ArrayList;
import java.util.List;

class BitmapGalleryAdapter extends BaseAdapter
{
	final ImageGallery gallery;
	/**
	 * Every element must be a Bitmap, since getView casts it, and the list must not be null, since
	 * getCount calls size.
	 */
	List bitmaps = new ArrayList();
	BitmapGalleryAdapter(ImageGallery g) 
	{
		gallery = g; 
	}
	
	public List getBitmaps() 
	{
		return bitmaps;
	}
	
	public void setBitmaps(List bitmaps)
	{
		this.bitmaps = bitmaps;
		notifyDataSetChanged();
	}
	

	@Override
	public int getCount() 
	{
		return bitmaps.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return bitmaps.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// Ids are positions, so they shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ImageView view;
		// Only a new view gets scale type and size; a recycled convertView already has them and
		// just receives the new drawable.
		if (convertView == null)
		{
			view = new ImageView(gallery.getContext());
			view.setAdjustViewBounds(true);
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
			view.setLayoutParams(new Gallery.LayoutParams(gallery.itemSize, gallery.itemSize));

			
		}
		else
			view = (ImageView)convertView;

		
		Bitmap bitmap = (Bitmap)bitmaps.get(position);
		view.setImageDrawable(BitmapDrawables.createDrawable(gallery.getContext(), bitmap));
		
		
		
		return view;
	}

	
}
