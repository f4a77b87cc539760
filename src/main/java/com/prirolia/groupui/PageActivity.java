/*
 * Shows two screenshots of one app as swipeable pages over a page indicator strip, in a window
 * without a title bar. onCreate reads the "appid" extra, builds the layout, then adds one
 * ImageView per screenshot to the PagedScrollLayout. Each image is decoded from a per-id cache
 * file when one exists, otherwise requested from ImageLoader with an ImageViewCallback bound to
 * that view. The indicator is sized to the pager's child count and set as its scroll callback.
 */
package com.prirolia.groupui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirolia.feed.DrawableUtils;
import com.prirolia.feed.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PageActivity extends Activity {
	private PagedScrollLayout pager = null;
	private PageIndicator pageIndicator = null;
	/**
	 * Screen density factor; every pixel size here is dp times this, e.g. 50dp at density 1.5
	 * gives 75px.
	 */
	float density;

	private ImageLoader downloader;

	private Drawable loadScreenADrawable(final String appid,final ImageView v) {
		// The cache directory is named after the id, e.g. id "42" gives <storage
		// root>/Download/addb/42/screena42.jpg.dat.
		final String saveTarget = DrawableUtils.getStorageRoot()
				.getPath()
				+ File.separator
				+ "Download/addb/"
				+ appid+"";
		final String saveName = "screena" + appid + ".jpg.dat";

		File local = new File(saveTarget, saveName);
		Drawable d = null;
		// A cached file is decoded on the thread running onCreate; if the stream throws, null is
		// returned.
		if (local.exists()) {
			InputStream in;
			try {
				in = new FileInputStream(local);
				Bitmap b = BitmapFactory.decodeStream(in);
				in.close();
				d = new BitmapDrawable(b);
			} catch (IOException e) {
				e.printStackTrace();
				d = null;
			}
			local.renameTo(new File(saveTarget + File.separator + "screena"
					+ appid + ".jpg" + ".dat"));
		} else {
			// No cached file: the remote name is screena<id>.jpg, and the view is passed on so the
			// loader's callback can update it later.
			d = downloadImage("" + appid,
					"http://m.apphub.example/showapp/imgone/screena" + appid
							+ ".jpg", v);
		}
		return d;
	}
	private Drawable loadScreenBDrawable(final String appid,final ImageView v) {
		final String saveTarget = DrawableUtils.getStorageRoot()
				.getPath()
				+ File.separator
				+ "Download/addb/"
				+ appid+"";
		final String saveName = "screenb" + appid + ".jpg.dat";


		File local = new File(saveTarget, saveName);
		Drawable d = null;
		if (local.exists()) {
			InputStream in;
			try {
				in = new FileInputStream(local);
				Bitmap b = BitmapFactory.decodeStream(in);
				in.close();
				d = new BitmapDrawable(b);
			} catch (IOException e) {
				e.printStackTrace();
				d = null;
			}
			local.renameTo(new File(saveTarget + File.separator + "screenb"
					+ appid + ".jpg" + ".dat"));
		} else {
			d = downloadImage("" + appid,
					"http://m.apphub.example/showapp/imgone/screenb" + appid
							+ ".jpg", v);
		}
		return d;
	}
	private Drawable downloadImage(final String imgname,final String url,final ImageView v) {

		// Whatever fetchImage returns immediately becomes the initial background; the callback
		// gets this activity and the target view.
		Drawable d = downloader.fetchImage(imgname,url,new ImageViewCallback(this,v));

		return d;
	}

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		// Window features must be requested before setContentView, which runs further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		density = this.getResources().getDisplayMetrics().density;
		
		downloader = new ImageLoader();

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// The launching intent must carry extras holding "appid", as
		// SecondShowActivity.openAppPage supplies.
		String appId = extras.getString("appid");
		
		
		RelativeLayout outest = new RelativeLayout(this);
		android.widget.RelativeLayout.LayoutParams lop1 = new android.widget.RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		outest.setBackgroundColor(Color.BLACK);
		outest.setLayoutParams(lop1);
		
		pager = new PagedScrollLayout(this, null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		pager.setLayoutParams(lp);
		
		outest.addView(pager);

		pageIndicator = new PageIndicator(this, null);
		
		android.widget.RelativeLayout.LayoutParams lop3 = new android.widget.RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				(int) (50* density)
				);
		
		// Anchored to the bottom and added after the pager, the indicator strip is drawn over the
		// pager's lower 50dp rather than beside it.
		lop3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		
		pageIndicator.setGravity(Gravity.CENTER);
		pageIndicator.setBackgroundColor(Color.parseColor("#8f00000f"));
		pageIndicator.setPadding((int) (5 * density),(int) (5 * density), (int) (5 * density), (int) (5 * density));
		pageIndicator.setLayoutParams(lop3);
		outest.addView(pageIndicator);
		setContentView(outest);

		ImageView iv1 = new ImageView(this);
		iv1.setBackgroundDrawable(loadScreenADrawable(appId,iv1));
		pager.addView(iv1);
		
		ImageView iv2 = new ImageView(this);
		iv2.setBackgroundDrawable(loadScreenBDrawable(appId,iv2));
		pager.addView(iv2);

		// The count is taken after both views are added, so it is 2; page 0 is marked as current.
		pageIndicator.setCount(pager.getChildCount());
		pageIndicator.updateIndicators(0);

		pager.setScrollToScreenCallback(pageIndicator); // listen for page
														// changes

	}
}
