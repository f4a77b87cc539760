package com.welronia.app.ph.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.welronia.app.ph.AppUtils;
import com.welronia.app.ph.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the result images: a gallery of them and a row of thumbnails of the page that
 * arrived last, between a top and a bottom bar. Page 1 loads at start, the next page when the
 * gallery reaches its last image.
 */
public class PreviewActivity extends Activity
{
	Context context;
	Context appContext;
	Handler handler;
	/**
	 * Volatile as it may be written from another thread; clearing it before the load starts keeps
	 * a second selection of the last item from starting another.
	 */
	volatile boolean canLoad;

	ImageGallery gallery;
	BitmapGalleryAdapter adapter;
	ThumbnailRow row;
	final List bitmaps = new ArrayList();
	/**
	 * Starts at 0, so the first load asks for page 1.
	 */
	int page; // the last page whose images arrived
	int rowStart; // the gallery position of the row's first thumbnail

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		appContext = getApplicationContext();

		GradientBackgrounds backgrounds = new GradientBackgrounds(this, 0);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		View top = new View(this);
		top.setBackgroundDrawable(backgrounds.topGradient);
		root.addView(top, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(this, 40)));

		gallery = new ImageGallery(this, AppUtils.dpToPx(this, 240));
		adapter = new BitmapGalleryAdapter(gallery);
		adapter.setBitmaps(bitmaps);
		gallery.setAdapter(adapter);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				if (position == bitmaps.size() - 1 && canLoad)
				{
					canLoad = false;
					// page + 1 is taken now, but page grows only when images arrive, so a failed
					// or empty page is asked for again.
					new PageLoadThread(PreviewActivity.this, page + 1).start();
				}
			}

			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
		root.addView(gallery, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, gallery.itemSize));

		row = new ThumbnailRow(this);
		row.setClickListener(new OnThumbnailClickListener()
		{
			public void onItemClick(int index)
			{
				// rowStart 10 and thumbnail 2 select gallery position 12.
				gallery.setSelection(rowStart + index);
			}
		});
		// Height 0 with weight 1 gives the row all the height the bars and gallery leave.
		root.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));

		View bottom = new View(this);
		bottom.setBackgroundDrawable(backgrounds.bottomGradient);
		root.addView(bottom, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(this, 40)));
		setContentView(root);

		handler = new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				// Only what 1 with a non-empty array changes anything; the short circuit keeps
				// other messages from being cast.
				if (msg.what != 1 || ((ImageItem[])msg.obj).length == 0)
					return;
				page++;
				// Taken before the adds: the gallery position of the page's first image.
				rowStart = bitmaps.size();
				for (ImageItem item : (ImageItem[])msg.obj)
					bitmaps.add(item.bitmap);
				adapter.notifyDataSetChanged();
				// addThumbnails numbers its buttons from 0, so the row holds this page alone.
				row.removeAllViews();
				// A copy, since a subList view of bitmaps becomes invalid once later pages are
				// added to it.
				row.addThumbnails(new ArrayList(bitmaps.subList(rowStart, bitmaps.size())));
			}
		};
		// The handler exists before the first load starts, so its answer always has a target.
		new PageLoadThread(this, page + 1).start();
	}
}
