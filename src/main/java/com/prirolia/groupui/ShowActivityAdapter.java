/*
 * List adapter for SavedAppInfo entries that builds each row in code as a light grey box, with a
 * square icon on the left and a title over a subtitle to its right. Views are created once per row
 * and kept in a ShowViewHolder on the row's tag. Each getView call rebinds the title, subtitle and
 * icon for its position. Icons are read from a per-item file under the storage root or, if that is
 * missing, requested from ImageLoader with a ShowAdapterIconCallback, which applies each delivered
 * image without checking the row.
 */
package com.prirolia.groupui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirolia.feed.DrawableUtils;
import com.prirolia.feed.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ShowActivityAdapter extends BaseAdapter {
	/**
	 * May be null, in which case getCount reports zero rows.
	 */
	private List items;
	private Context context;
	private ImageLoader imageLoader;
	/**
	 * Read once in the constructor and used to turn every dp size in getView into pixels.
	 */
	float density;
	
	public ShowActivityAdapter(ArrayList arrayList, Context context) {
		this.context = context;
		items = arrayList;
		density = context.getResources().getDisplayMetrics().density;
		imageLoader = new ImageLoader();
	}
	
	/**
	 * Same lookup as CvdecAdapter.loadIcon but keyed by SavedAppInfo: ID 7 checks
	 * Download/addb/7/icon7.png.dat under the storage root before falling back to the loader. The
	 * result is null when opening the file throws.
	 */
	private Drawable loadIcon(SavedAppInfo item, ImageView imageView) {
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
			String icon = "http://m.iconhost.example/showapp/imgone/icon" + item.getId() + ".png";
			drawable = loadIconFromUrl(String.valueOf(item.getId()), icon, imageView);
		}
		
		return drawable;
	}
	
	private Drawable loadIconFromUrl(String id, String url, ImageView view) {
		return imageLoader.fetchImage(id, url, new ShowAdapterIconCallback(this, view));
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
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
		ShowViewHolder holder;
		RelativeLayout layout;
		if (convertView == null) {
			layout = new RelativeLayout(context);
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			// Padding is 7 dp on every side, which is 14 px at density 2.
			layout.setPadding((int)(7*density), (int)(7*density), (int)(7*density), (int)(7*density));
			layout.setBackgroundColor(Color.parseColor("#fff8f8f8"));
			layout.setLayoutParams(layoutParams);
			ImageView imageView = new ImageView(context);
			// IDs 115 to 117 let both text views sit RIGHT_OF the icon and the subtitle sit BELOW
			// the title; each setId runs before the rule that reads it.
			imageView.setId(115);
			RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams((int)(55*density), (int)(55*density));
			imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, android.widget.RelativeLayout.TRUE);
			imageViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, android.widget.RelativeLayout.TRUE);
			imageView.setScaleType(ImageView.ScaleType.CENTER);
			layout.addView(imageView, imageViewParams);
			TextView textView = new TextView(context);
			textView.setId(116);
			RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			textViewParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
			textViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, android.widget.RelativeLayout.TRUE);
			textViewParams.setMargins((int)(3*density), 0, 0, 0);
			textView.setSingleLine();
			textView.setTextColor(Color.parseColor("#ff555555"));
			textView.setTextSize(12);
			textView.setMarqueeRepeatLimit(-1);
			textView.setLayoutParams(textViewParams);
			layout.addView(textView);
			TextView subTextView = new TextView(context);
			subTextView.setId(117);
			RelativeLayout.LayoutParams subTextViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			subTextViewParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
			subTextViewParams.addRule(RelativeLayout.BELOW, textView.getId());
			subTextViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, android.widget.RelativeLayout.TRUE);
			subTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, android.widget.RelativeLayout.TRUE);
			subTextViewParams.setMargins((int)(3*density), (int)(2*density), 0, 0);
			subTextView.setSingleLine();
			subTextView.setTextColor(Color.parseColor("#938192"));
			subTextView.setTextSize(12);
			subTextView.setMarqueeRepeatLimit(-1);
			subTextView.setLayoutParams(subTextViewParams);
			layout.addView(subTextView);
			holder = new ShowViewHolder();
			holder.icon = imageView;
			holder.title = textView;
			holder.subtitle = subTextView;
			layout.setTag(holder);
		} else {
			// A recycled row is taken to be a RelativeLayout built above, with its holder on the
			// tag.
			layout = (RelativeLayout) convertView;
			holder = (ShowViewHolder) layout.getTag();
		}
		// Title and subtitle are set on every call, so a recycled row shows the current item's
		// text.
		holder.title.setText(((SavedAppInfo)items.get(position)).getTitle());
		holder.subtitle.setText(((SavedAppInfo)items.get(position)).getSubtitle());
		// The immediate result goes into the view's background, while ShowAdapterIconCallback
		// later sets the foreground image; the two layers are set independently.
		holder.icon.setBackgroundDrawable(loadIcon((SavedAppInfo)items.get(position), holder.icon));
		return layout;
	}

}
