/*
 * Adapter that shows one row per entry with an icon, title, summary and a download badge. getView
 * builds a row's views in code only when no recycled row is given, keeps them in a ViewHolder set
 * as the row's tag, then binds the entry at that position. Icons are read from a local file when
 * present, otherwise fetched through an ImageLoader whose callback fills the view. Sizes are dp
 * values scaled by the activity's static density.
 */
package com.prirolia.groupui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils.TruncateAt;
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

/**
 * 单行列表适配器
 */

class AppListAdapter extends BaseAdapter {

	/**
	 * Loaded once in the constructor and given to every row built here, so the asset is not reread
	 * per row.
	 */
	private Drawable downloadIcon;
	private ArrayList<ListEntry> items;
	private ImageLoader imageLoader;

	public AppListAdapter(Context context, ArrayList<ListEntry> items) {
		this.items = items;
		this.imageLoader = new ImageLoader();
		this.downloadIcon = ListshowActivity.loadAsset(ListshowActivity.context,
				"ad_m_download.png");
	}

	/**
	 * 优先本地加载icon，如果不存在，则获取远程服务器的icon
	 */
	private Drawable loadIcon(RecordMeta info, ImageView view) {
		// Builds the icon folder storageRoot/Download/addb/<id>; for id 42 the file checked below
		// is .../Download/addb/42/icon42.png.dat.
		StringBuilder sb = new StringBuilder();
		sb.append(DrawableUtils.getStorageRoot().getPath());
		sb.append(File.separator);
		sb.append("Download/addb").append("/");
		sb.append(info.getId());
		
		String iconName = "icon" + info.getId() + ".png.dat"; //icon是否已存在
		File iconFile = new File(sb.toString(), iconName);
		Drawable drawable= null;
		// A local copy wins: it is decoded directly and no network fetch happens.
		if (iconFile.exists()) {
			try {
				InputStream in = new FileInputStream(iconFile);
				Bitmap iconNative = BitmapFactory.decodeStream(in);
				in.close();
				drawable = new BitmapDrawable(iconNative);
			} catch (IOException e) {
				e.printStackTrace();
			}

			File newFile = new File(sb.append(File.separator).append("icon").append(info.getId()).append(".png.dat").toString());
			iconFile.renameTo(newFile);
		} else {
			// With no local file, the icon is fetched from the remote server, and the loader gets
			// a callback bound to this image view so a late result can still fill it.
			String iconUrl = "http://m.appmarket.example/showapp/imgone/icon"+ info.getId() + ".png";
			drawable = loadImage(String.valueOf(info.getId()), iconUrl, view);
		}
		
		return drawable;
	}

	/**
	 * 从远程加载icon
	 */
	private Drawable loadImage(String id, String url,
			ImageView view) {
		// The callback is built here, after the caller has tagged the view, so it captures the
		// current app id.
		return imageLoader.fetchImage(id, url,
				new IconLoadCallback(this, view));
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
		// Ids are simply positions, so they do not stay with an entry if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View itemView, ViewGroup parent) {

		ViewHolder holder;

		// Views are built only for a fresh row; a recycled row reuses the views cached in its tag
		// holder.
		if (itemView == null) {
			//整个item
			itemView = new RelativeLayout(ListshowActivity.context);	
			ViewGroup.LayoutParams pListParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			itemView.setLayoutParams(pListParams);
						
			//item内容布局
			RelativeLayout pList = new RelativeLayout(ListshowActivity.context);	//包含图标、附图和文字的布局
			RelativeLayout.LayoutParams pListParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Sizes are dp times density: at density 2.0 the row is at least 120 px tall.
			pList.setMinimumHeight((int) (60 * ListshowActivity.density));
			
			//图标
			ImageView icon = new ImageView(ListshowActivity.context);
			// Ids 10 and 15 let the text block be placed RIGHT_OF the icon and LEFT_OF the badge
			// below.
			icon.setId(10);
			icon.setScaleType(ImageView.ScaleType.FIT_XY);
			// At density 2.0 the icon is 128 px square with 12 px padding on each side.
			RelativeLayout.LayoutParams params_icon = new RelativeLayout.LayoutParams((int) (64 * ListshowActivity.density), (int) (64 * ListshowActivity.density));
			icon.setPadding((int) (6 * ListshowActivity.density), (int) (6 * ListshowActivity.density), (int) (6 * ListshowActivity.density), (int) (6 * ListshowActivity.density));
			icon.setAdjustViewBounds(true);
			params_icon.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			pList.addView(icon, params_icon);					

			ImageView badge = new ImageView(ListshowActivity.context);
			badge.setId(15);
			badge.setImageDrawable(downloadIcon);
			badge.setScaleType(ImageView.ScaleType.FIT_XY);
			// Not focusable, so the badge does not take focus away from the list row while still
			// handling its own click.
			badge.setFocusable(false);
			RelativeLayout.LayoutParams paramsBadge = new RelativeLayout.LayoutParams((int) (52 * ListshowActivity.density), (int) (52 * ListshowActivity.density));
			badge.setPadding((int) (1 * ListshowActivity.density), (int) (1 * ListshowActivity.density), (int) (1 * ListshowActivity.density), (int) (1 * ListshowActivity.density));
			paramsBadge.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			paramsBadge.addRule(RelativeLayout.CENTER_VERTICAL);
			pList.addView(badge, paramsBadge);										

			//文字线性布局
			LinearLayout textLayout = new LinearLayout(ListshowActivity.context);
			textLayout.setOrientation(LinearLayout.VERTICAL);
			RelativeLayout.LayoutParams pTextLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			textLayout.setGravity(Gravity.CENTER_VERTICAL);
			pTextLayoutParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
			pTextLayoutParams.addRule(RelativeLayout.LEFT_OF, badge.getId());

			//标题
			TextView titleView = new TextView(ListshowActivity.context);
			titleView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
			titleView.setText("拼图酷");
			titleView.setTextSize(19);
			titleView.setTextColor(Color.parseColor("#ff000000"));
			titleView.setPadding((int) (3 * ListshowActivity.density), 0, 0, 0);
			LinearLayout.LayoutParams pTitle = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			titleView.setEllipsize(TruncateAt.valueOf("MARQUEE"));
			titleView.setSingleLine(true);
			pTitle.bottomMargin = (int) (4 * ListshowActivity.density);
			textLayout.addView(titleView, pTitle);

			//描述
			TextView descView = new TextView(ListshowActivity.context);
			descView.setMaxLines(2);
			descView.setTextColor(Color.parseColor("#ff777777"));
			descView.setPadding((int) (3 * ListshowActivity.density), 0, 0, 0);
			descView.setText("puzzle image puzzle image puzzle image puzzle image");
			LinearLayout.LayoutParams pDesc = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			descView.setEllipsize(TruncateAt.valueOf("MARQUEE"));
			pDesc.rightMargin = (int) (2 * ListshowActivity.density);
			pDesc.bottomMargin = (int) (3 * ListshowActivity.density);
			textLayout.addView(descView, pDesc);
			
			pList.addView(textLayout, pTextLayoutParams);
			((RelativeLayout) itemView).addView(pList, pListParams2);
			
			holder = new ViewHolder();
			holder.icon = icon;
			holder.titleView = titleView;
			holder.badge = badge;
			holder.descView = descView;
			itemView.setTag(holder);
		} else {
			holder = (ViewHolder) itemView.getTag();
		}

		ListEntry item = items.get(position);

		String appId = item.getAppId();
		// The tag must be set before loadIcon: the callback copies it at construction and later
		// drops any image whose row now carries another app id.
		holder.icon.setTag(appId);
		holder.icon.setImageDrawable(loadIcon(item.getInfo(), holder.icon));
		holder.titleView.setText(item.getInfo().getName());
		holder.descView.setText((item.getInfo().getSummary()));

		// A new listener per bind ties the badge to the current entry, not to the one the recycled
		// row showed before.
		holder.badge.setOnClickListener(new DownloadClickListener(this, item));
		
		return itemView;
	}
}
