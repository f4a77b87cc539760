/*
 * List adapter that turns AppItem entries into rows built entirely in code: an icon, a bold title
 * over a summary, and an action image on the right that starts a download. getView creates a row's
 * views once and keeps them in a CvdecViewHolder on the row's tag. On every call it rebinds that
 * holder to the item at the position. Icons come from a per-item file under the storage root when
 * one exists. Otherwise they come from ImageLoader with a CvdecIconCallback, which applies a late
 * image only while the row's tag still matches.
 */
package com.prirolia.groupui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirolia.model.RecordMeta;
import com.prirolia.feed.DrawableUtils;
import com.prirolia.feed.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

class CvdecAdapter extends BaseAdapter {
	
	/**
	 * Raw list from the caller; getView casts each entry to AppItem, so every element must be one.
	 */
	private ArrayList items;
	/**
	 * One loader per adapter; every remote icon request in loadIcon goes through it.
	 */
	private ImageLoader imageLoader;
	private Drawable defaultIcon;
	
	public CvdecAdapter(Context context, ArrayList appList) {
		this.items = appList;
		this.imageLoader = new ImageLoader();
		// Loaded once from assets and set on each newly built row's action image; binding never
		// changes it.
		this.defaultIcon = Cvdec.loadAsset(Cvdec.context, "ad_m_download.png");
	}

	/**
	 * Returns the drawable to show at once for a record: decoded from the stored icon file if that
	 * exists, else whatever the loader returns for the remote icon. The result is null when
	 * opening the file throws, and getView sets it as is. Every bind reads the file again; nothing
	 * here keeps the decoded bitmap.
	 */
	private Drawable loadIcon(RecordMeta item, ImageView imageView) {
		// For example, id 12 gives the directory <root>/Download/addb/12 and the file
		// icon12.png.dat.
		String dirPath = DrawableUtils.getStorageRoot().getPath() + File.separator + "Download/addb/" + item.getId();
		String filename = "icon" + item.getId() + ".png.dat";
		
		File file = new File(dirPath, filename);
		Drawable drawable = null;
		if (file.exists()) {
			try {
				InputStream in = new FileInputStream(file);
				Bitmap bitMap = BitmapFactory.decodeStream(in);
				in.close();
				drawable = new BitmapDrawable(bitMap);
			} catch (IOException e) {
				e.printStackTrace();
			}
			file.renameTo(new File(dirPath + File.separator + "icon" + item.getId() + ".png.dat"));
		} else {
			// ID 12 requests the remote file icon12.png, and the same ID as a string is the first
			// argument to fetchImage.
			String icon = "http://m.iconhost.example/showapp/imgone/icon" + item.getId() + ".png";
			drawable = loadIconFromUrl(String.valueOf(item.getId()), icon, imageView);
		}
		
		return drawable;
	}
	
	private Drawable loadIconFromUrl(String id, String url, ImageView view) {
		return imageLoader.fetchImage(id, url, new CvdecIconCallback(this, view));
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CvdecViewHolder holder;
		// A null convertView means no recycled row is available, so the whole view tree is built;
		// otherwise only the bind step below runs on the cached holder.
		if (convertView == null) {
			RelativeLayout view = new RelativeLayout(Cvdec.context);
			convertView = view;
			
			view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			RelativeLayout container = new RelativeLayout(Cvdec.context);
			RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			// Sizes scale by screen density: at density 1.5 the row is at least 90 px tall and the
			// icon box is 96 px square.
			container.setMinimumHeight((int)(60*Cvdec.density));
	        ImageView imageView = new ImageView(Cvdec.context);
	        // IDs 10 and 15 let the text block's RIGHT_OF and LEFT_OF rules refer to the two
	        // images, which places the text between them; each ID must be set before its rule
	        // reads getId.
	        imageView.setId(10);
	        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	        RelativeLayout.LayoutParams picParams = new RelativeLayout.LayoutParams((int)(64*Cvdec.density), (int)(64*Cvdec.density));
	        imageView.setPadding((int)(6*Cvdec.density), (int)(6*Cvdec.density), (int)(6*Cvdec.density), (int)(6*Cvdec.density));
	        imageView.setAdjustViewBounds(true);
	        picParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	        container.addView(imageView, picParams);
	        ImageView rightImageView = new ImageView(Cvdec.context);
	        rightImageView.setId(15);
	        rightImageView.setImageDrawable(defaultIcon);
	        rightImageView.setScaleType(ImageView.ScaleType.FIT_XY);
	        rightImageView.setFocusable(false);
	        RelativeLayout.LayoutParams rightPicParams = new RelativeLayout.LayoutParams((int)(52*Cvdec.density), (int)(52*Cvdec.density));
	        rightImageView.setPadding((int)(1*Cvdec.density), (int)(1*Cvdec.density), (int)(1*Cvdec.density), (int)(1*Cvdec.density));
	        rightPicParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	        rightPicParams.addRule(RelativeLayout.CENTER_VERTICAL);
	        container.addView(rightImageView, rightPicParams);
	        LinearLayout textContainer = new LinearLayout(Cvdec.context);
	        textContainer.setOrientation(LinearLayout.VERTICAL);
	        RelativeLayout.LayoutParams containerTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
	        textContainer.setGravity(Gravity.CENTER_VERTICAL);
	        containerTextParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
	        containerTextParams.addRule(RelativeLayout.LEFT_OF, rightImageView.getId());
	        TextView textView = new TextView(Cvdec.context);
	        textView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
	        textView.setText("拼图酷");
	        textView.setTextSize(19);
	        textView.setTextColor(Color.parseColor("#ff000000"));
	        textView.setPadding((int)(3*Cvdec.density), 0, 0, 0);
	        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	        textView.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
	        textView.setSingleLine(true);
	        textParams.bottomMargin = (int)(4*Cvdec.density);
	        textContainer.addView(textView, textParams);
	        TextView textView2 = new TextView(Cvdec.context);
	        textView2.setMaxLines(2);
	        textView2.setTextColor(Color.parseColor("#ff777777"));
	        textView2.setPadding((int)(3*Cvdec.density), 0, 0, 0);
	        textView2.setText("puzzle image puzzle image puzzle image puzzle image");
	        LinearLayout.LayoutParams textParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	        textView2.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
	        textParams2.rightMargin = (int)(2*Cvdec.density);
	        textParams2.bottomMargin = (int)(3*Cvdec.density);
	        textContainer.addView(textView2, textParams2);
	        container.addView(textContainer, containerTextParams);
	        view.addView(container, containerParams);
			holder = new CvdecViewHolder();
			holder.icon = imageView;
			holder.title = textView;
			holder.actionButton = rightImageView;
			holder.description = textView2;
			// The else branch reads this tag back, so every convertView passed in is expected to
			// come from this method.
			convertView.setTag(holder);
		} else {
			holder = (CvdecViewHolder) convertView.getTag();
		}
		
		// Binding runs for new and recycled rows alike, so text and icon from the row's previous
		// item are overwritten.
		AppItem item = (AppItem)this.items.get(position);
		
		String id = item.getId();
		// The row's icon is tagged with the item ID so that a late icon lands only while the row
		// still shows this item.
		holder.icon.setTag(id);
		// Must follow setTag above: CvdecIconCallback captures the view's tag in its constructor,
		// which runs inside loadIconFromUrl.
		holder.icon.setImageDrawable(loadIcon(item.getApp(), holder.icon));
		holder.title.setText(item.getApp().getName());
		holder.description.setText(item.getApp().getSummary());
		// A fresh listener per bind, so a recycled row's action image downloads the item the row
		// now shows.
		holder.actionButton.setOnClickListener(new CvdecDownloadListener(this, item));
		
		return convertView;
	}

}
