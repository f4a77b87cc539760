/*
 * Passes a clicked button's Integer tag to the row's listener; setClickListener must run first or
 * the click throws NullPointerException.
 */
package com.welronia.app.ph.ui;

import android.view.View;

class ThumbnailClickListener implements View.OnClickListener
{
	final ThumbnailRow owner;
	ThumbnailClickListener(ThumbnailRow tr)
	{
		owner = tr;
	}
	
	@Override
	public void onClick(View v) 
	{
		owner.listener.onItemClick( (Integer)v.getTag() );
	}
}
