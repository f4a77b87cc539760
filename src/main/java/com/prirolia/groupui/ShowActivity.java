/*
 * Shows one app's detail screen built entirely in code: a top bar with icon, title and subtitle, a
 * scrolling body with two screenshots, info rows, a description and a two-column grid of related
 * apps, and a bottom bar of three buttons. onCreate builds the views first and bindData fills them
 * afterwards. The app record is a '###'-separated string in SharedPreferences, images come from
 * cached files under the storage root or from ImageLoader, and related ids come from a database
 * query capped at four entries. Views are held in fields because buildLayout creates them while
 * bindData, the image loaders and the listeners use them later.
 */
package com.prirolia.groupui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.prirolia.model.DataRecord;
import com.prirolia.db.DbManager;
import com.prirolia.feed.DrawableUtils;
import com.prirolia.feed.ImageCallback;
import com.prirolia.feed.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ShowActivity extends Activity {
	
	/**
	 * Static, so one value is shared by every instance of this activity.
	 */
	public static int downloadId = 5203;
	/**
	 * Null until queryRelated first needs it and calls openDatabase; kept open in the field after
	 * that.
	 */
	public DbManager database;
	/**
	 * Pixels per dp, set in onCreate before buildLayout; every size is a dp value times this, e.g.
	 * 45 dp at density 2.0 gives 90 px.
	 */
	float density;
	/**
	 * Created at the start of bindData, so loadImage can only run after that.
	 */
	private ImageLoader imageLoader;
	
	//主件
	RelativeLayout topBar;
	RelativeLayout bottomBar;
	TextView titleView;
	TextView subtitleView;
	ImageView iconView;
	ImageView screenshotLeft;
	ImageView screenshotRight;
	TextView versionView;
	TextView sizeView;
	TextView typeView;
	TextView languageView;
	TextView descriptionView;
	ImageButton likeButton;
	ImageButton shareButton;
	ImageButton downloadButton;
	ExpandedGridView relatedGrid;
	
	//Data Model
	private String appId;
	/**
	 * Record read in bindData; stays null when no usable record is stored for appId.
	 */
	DataRecord app;
	/**
	 * Up to four entries for the related grid; null when the query finds no other rows.
	 */
	ArrayList<SavedAppInfo> relatedIds;
	
	/**
	 * Create Layout
	 */
	private void buildLayout() {

		//Root Layout
		RelativeLayout rootLayout = new RelativeLayout(this);
		// Root fills the window; the top bar, bottom bar and scroll view are placed inside it by
		// RelativeLayout rules.
		LayoutParams rlpRoot = new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		rootLayout.setLayoutParams(rlpRoot);
		rootLayout.setBackgroundColor(Color.parseColor("#fff8f8f8"));
		
		//Top Bar
		topBar = new RelativeLayout(this);
		LayoutParams rlpTopBar = new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		topBar.setLayoutParams(rlpTopBar);
		// Ids 101 and 102 let the scroll view be placed BELOW the top bar and ABOVE the bottom
		// bar; a rule can only point at a view that has an id.
		topBar.setId(101);
		// Adding the rule after setLayoutParams still works, because the bar keeps this same
		// params object.
		rlpTopBar.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		topBar.setGravity(Gravity.CENTER_VERTICAL);
		topBar.setBackgroundColor(Color.parseColor("#159d12"));
		topBar.setPadding(0,0,0,(int)(5 * density));
		
		//left icon
		iconView = new ImageView(this);
		LayoutParams rlpIconView = new LayoutParams(
				(int)(45 * density),
				(int)(45 * density));
		rlpIconView.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		rlpIconView.setMargins(
				(int)(5 * density), 
				(int)(5 * density), 
				0,
				0);
		// Title and subtitle are laid out against this id, so it must be set before their rules
		// are built.
		iconView.setId(103);
		iconView.setBackgroundColor(Color.TRANSPARENT);
		iconView.setBackgroundDrawable(DrawableUtils.loadAsset(this, "ad_m_stub.png"));
		iconView.setLayoutParams(rlpIconView);
		topBar.addView(iconView);
		
		//title
		titleView = new TextView(this);
		LayoutParams rlpTitleView = new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Title's top lines up with the icon's top and, below, the subtitle's bottom with the
		// icon's bottom, so the two lines span the icon's height to its right.
		rlpTitleView.addRule(RelativeLayout.ALIGN_TOP, iconView.getId());
		rlpTitleView.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
		titleView.setSingleLine();
		titleView.setTextSize(15);
		titleView.setTextColor(Color.parseColor("#FFFFFF"));
		titleView.setPadding((int)(8 * density), 0, 0, 0);
		titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		titleView.setLayoutParams(rlpTitleView);
		topBar.addView(titleView);
		
		//subtitle
		subtitleView = new TextView(this);
		LayoutParams rlpSubtitleView = new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		rlpSubtitleView.addRule(RelativeLayout.ALIGN_BOTTOM, iconView.getId());
		rlpSubtitleView.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
		subtitleView.setSingleLine();
		subtitleView.setTextSize(15);
		subtitleView.setTextColor(Color.parseColor("#FFFFFF"));
		subtitleView.setPadding((int)(8 * density), 0, 0, 0);
		subtitleView.setLayoutParams(rlpSubtitleView);
		topBar.addView(subtitleView);
		
		//add to root
		rootLayout.addView(topBar);
		
		//Bottom Bar
		bottomBar = new RelativeLayout(this);		
		LayoutParams rlpBottomBar = new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		bottomBar.setLayoutParams(rlpBottomBar);
		bottomBar.setId(102);
		rlpBottomBar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		bottomBar.setGravity(Gravity.CENTER_VERTICAL);
		bottomBar.setBackgroundColor(Color.parseColor("#C9C8C3"));
		
		//left button
		likeButton = new ImageButton(this);
		LayoutParams rlpLikeButton = new LayoutParams(
				(int)(42 * density),
				(int)(50 * density));
		rlpLikeButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		rlpLikeButton.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		rlpLikeButton.setMargins(
				(int)(5 * density), 
				(int)(10 * density), 
				(int)(5 * density),
				0);
		// Ids 110 and 111 are what the download button's RIGHT_OF and LEFT_OF rules refer to;
		// changing either breaks its placement.
		likeButton.setId(110);
		likeButton.setBackgroundDrawable(DrawableUtils.createStateDrawable(this,"zana.png","zanb.png"));
		likeButton.setLayoutParams(rlpLikeButton);
		bottomBar.addView(likeButton);
		
		//right button
		shareButton = new ImageButton(this);
		LayoutParams rlpShareButton = new LayoutParams(
				(int)(42 * density),
				(int)(50 * density));
		rlpShareButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		rlpShareButton.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		rlpShareButton.setMargins(
				(int)(5 * density), 
				(int)(10 * density), 
				(int)(5 * density),
				0);
		shareButton.setId(111);
		shareButton.setBackgroundDrawable(DrawableUtils.createStateDrawable(this,"sharea.png","shareb.png"));
		shareButton.setLayoutParams(rlpShareButton);
		bottomBar.addView(shareButton);
		
		//middle button
		downloadButton = new ImageButton(this);
		LayoutParams rlpDownloadButton = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				(int)(50 * density));
		// Width is bounded by the like button on the left and the share button on the right, which
		// sit at the two parent edges.
		rlpDownloadButton.addRule(RelativeLayout.RIGHT_OF, likeButton.getId());
		rlpDownloadButton.addRule(RelativeLayout.LEFT_OF, shareButton.getId());
		rlpDownloadButton.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		rlpDownloadButton.setMargins(
				0, 
				(int)(10 * density), 
				0,
				0);
		// Kept out of focus traversal; touch clicks still reach the listener set in bindData.
		downloadButton.setFocusable(false);
		downloadButton.setBackgroundDrawable(DrawableUtils.createStateDrawable(this,"buttona.png","buttonb.png"));
		downloadButton.setLayoutParams(rlpDownloadButton);
		bottomBar.addView(downloadButton);
		
		//add to root
		rootLayout.addView(bottomBar);
		
		ScrollView scrollView = new ScrollView(this);
		// Placed between the two bars, so only the middle area scrolls while both bars stay fixed.
		RelativeLayout.LayoutParams rlpScrollView = new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		rlpScrollView.addRule(RelativeLayout.BELOW, topBar.getId());
		rlpScrollView.addRule(RelativeLayout.ABOVE, bottomBar.getId());
		
		//Content Container
		LinearLayout layoutSv = new LinearLayout(this);
		// A ScrollView holds one direct child, so every body section is added to this vertical
		// column instead.
		LinearLayout.LayoutParams llpSvChild = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		layoutSv.setOrientation(LinearLayout.VERTICAL);
		layoutSv.setLayoutParams(llpSvChild);
		
		//top screenshots block
		LinearLayout layoutScreenshots = new LinearLayout(this);
		// Fixed 220 dp high strip holding both screenshots side by side, with 10 dp margins on top
		// and sides.
		LinearLayout.LayoutParams llpScreenshots = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				(int)(220 * density));
		llpScreenshots.setMargins(
				(int)(10 * density), 
				(int)(10 * density), 
				(int)(10 * density),
				0);
		layoutScreenshots.setOrientation(LinearLayout.HORIZONTAL);
		layoutScreenshots.setBackgroundColor(Color.parseColor("#ececec"));
		layoutScreenshots.setLayoutParams(llpScreenshots);
			//screen left
			screenshotLeft = new ImageView(this);
			LinearLayout.LayoutParams llpImgView = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			llpImgView.setMargins(
					(int)(3 * density), 
					(int)(3 * density), 
					(int)(3 * density),
					(int)(3 * density));
			// Equal weight on both screenshots splits the strip's spare width evenly between them.
			llpImgView.weight = 1;
			screenshotLeft.setBackgroundDrawable(DrawableUtils.loadAsset(this, "screen_def.png"));
			screenshotLeft.setLayoutParams(llpImgView);
			layoutScreenshots.addView(screenshotLeft);
			//screen right
			screenshotRight = new ImageView(this);
			LinearLayout.LayoutParams llpImgViewRight = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			llpImgViewRight.setMargins(
					(int)(3 * density), 
					(int)(3 * density), 
					(int)(3 * density),
					(int)(3 * density));
			llpImgViewRight.weight = 1;
			screenshotRight.setBackgroundDrawable(DrawableUtils.loadAsset(this, "screen_def.png"));
			screenshotRight.setLayoutParams(llpImgViewRight);
			layoutScreenshots.addView(screenshotRight);
		//add to container
		layoutSv.addView(layoutScreenshots);
		
		//information block
		TableLayout tab1 = new TableLayout(this);
		TableLayout.LayoutParams tlpChild = new TableLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		tlpChild.setMargins(
				(int)(10 * density), 
				(int)(10 * density), 
				(int)(10 * density),
				0);
		tab1.setLayoutParams(tlpChild);
			//Row 1
			TableRow tr1 = new TableRow(this);
			TableRow.LayoutParams trpChild = new TableRow.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			tr1.setLayoutParams(trpChild);

			//version
			versionView = new TextView(this);
			TableRow.LayoutParams vvpChild = new TableRow.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// Both cells in each table row get weight 1 so they share the row width; the second
			// cell also gets a 3 dp left margin.
			vvpChild.weight = 1;
			versionView.setSingleLine();
			versionView.setMarqueeRepeatLimit(-1);
			versionView.setTextColor(Color.parseColor("#ff555555"));
			versionView.setTextSize(16);
			versionView.setPadding(0, (int)(2 * density), 0, (int)(3 * density));
			versionView.setLayoutParams(vvpChild);
			tr1.addView(versionView);
			
			//size
			sizeView = new TextView(this);
			TableRow.LayoutParams szvpChild = new TableRow.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			szvpChild.weight = 1;
			szvpChild.setMargins(
					(int)(3 * density), 
					0, 
					0, 
					0);
			sizeView.setSingleLine();
			sizeView.setMarqueeRepeatLimit(-1);
			sizeView.setTextColor(Color.parseColor("#ff555555"));
			sizeView.setTextSize(16);
			sizeView.setPadding(0, (int)(2 * density), 0, (int)(3 * density));
			sizeView.setLayoutParams(szvpChild);
			tr1.addView(sizeView);		
		tab1.addView(tr1);
			//Row 2
			TableRow tr2 = new TableRow(this);
			TableRow.LayoutParams tr2pChild = new TableRow.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			tr2.setLayoutParams(tr2pChild);
			
			//type
			typeView = new TextView(this);
			TableRow.LayoutParams tvpChild = new TableRow.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			tvpChild.weight = 1;
			typeView.setSingleLine();
			typeView.setMarqueeRepeatLimit(-1);
			typeView.setTextColor(Color.parseColor("#ff555555"));
			typeView.setTextSize(16);
			typeView.setPadding(0, (int)(2 * density), 0, (int)(3 * density));
			typeView.setLayoutParams(tvpChild);
			tr2.addView(typeView);
			
			//language
			languageView = new TextView(this);
			TableRow.LayoutParams lvpChild = new TableRow.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lvpChild.weight = 1;
			lvpChild.setMargins(
					(int)(3 * density), 
					0, 
					0, 
					0);
			languageView.setSingleLine();
			languageView.setMarqueeRepeatLimit(-1);
			languageView.setTextColor(Color.parseColor("#ff555555"));
			languageView.setTextSize(16);
			languageView.setPadding(0, (int)(2 * density), 0, (int)(3 * density));
			languageView.setLayoutParams(lvpChild);
			tr2.addView(languageView);
		tab1.addView(tr2);		
		//add to container
		layoutSv.addView(tab1);
		
		// A plain View with wrap-content height takes its height from its background's minimum
		// size, so each divider is as tall as list_divider_bg.png.
		View appDivider = new View(this);
		LinearLayout.LayoutParams aplpChild = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		aplpChild.setMargins(
				(int)(5 * density), 
				0, 
				(int)(5 * density),
				0);
		appDivider.setBackgroundDrawable(DrawableUtils.loadAsset(this, "list_divider_bg.png"));
		layoutSv.addView(appDivider, aplpChild);
		
		//app description
		TextView appTitleView = new TextView(this);
		LinearLayout.LayoutParams atvlpChild = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		appTitleView.setPadding(
				(int)(10 * density), 
				0, 
				0,
				0);
		appTitleView.setText("软件介绍");
		appTitleView.setTextColor(Color.parseColor("#0B614B"));
		appTitleView.setTextSize(18);
		appTitleView.setLayoutParams(atvlpChild);
		layoutSv.addView(appTitleView);	

		descriptionView = new TextView(this);
		LinearLayout.LayoutParams dtvlpChild = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		descriptionView.setPadding(
				(int)(10 * density), 
				0, 
				(int)(10 * density),
				(int)(10 * density));
		descriptionView.setTextColor(Color.parseColor("#ff555555"));
		descriptionView.setTextSize(16);
		descriptionView.setLayoutParams(dtvlpChild);
		layoutSv.addView(descriptionView);
		
		View divider2 = new View(this);
		LinearLayout.LayoutParams dvlpChild = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		dvlpChild.setMargins(
				(int)(5 * density), 
				0, 
				(int)(5 * density),
				0);
		divider2.setBackgroundDrawable(DrawableUtils.loadAsset(this, "list_divider_bg.png"));
		layoutSv.addView(divider2, dvlpChild);
		
		TextView relatedTitleView = new TextView(this);
		LinearLayout.LayoutParams rtvlpChild = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		relatedTitleView.setPadding(
				(int)(10 * density), 
				(int)(5 * density), 
				(int)(10 * density),
				(int)(5 * density));
		relatedTitleView.setText("下载此软件的用户还下载了：");
		relatedTitleView.setTextColor(Color.parseColor("#0B614B"));
		relatedTitleView.setTextSize(18);
		relatedTitleView.setLayoutParams(rtvlpChild);
		layoutSv.addView(relatedTitleView);
		
		View divider3 = new View(this);
		LinearLayout.LayoutParams dvlpChild3 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		dvlpChild3.setMargins(
				(int)(5 * density), 
				0, 
				(int)(5 * density),
				0);
		divider3.setBackgroundDrawable(DrawableUtils.loadAsset(this, "list_divider_bg.png"));
		layoutSv.addView(divider3, dvlpChild3);
		
		// Two columns with 1 dp gaps; the gray grid background shows in the gaps not covered by
		// cells.
		relatedGrid = new ExpandedGridView(this);
		LinearLayout.LayoutParams rgpChild = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		relatedGrid.setNumColumns(2);
		relatedGrid.setHorizontalSpacing((int)(1 * density));
		relatedGrid.setVerticalSpacing((int)(1 * density));
		relatedGrid.setBackgroundColor(Color.parseColor("#b9bcbd"));
		rgpChild.setMargins(
				(int)(5 * density), 
				(int)(5 * density), 
				(int)(5 * density),
				(int)(5 * density));
		// The grid takes focus neither by key nor by touch; item taps still arrive through the
		// OnItemClickListener set in bindData.
		relatedGrid.setFocusable(false);
		relatedGrid.setFocusableInTouchMode(false);
		relatedGrid.setLayoutParams(rgpChild);
		layoutSv.addView(relatedGrid);
		
		scrollView.addView(layoutSv);
		scrollView.setLayoutParams(rlpScrollView);
		rootLayout.addView(scrollView);
		
		// Installs the finished tree; requestWindowFeature in onCreate must already have run
		// before this call.
		setContentView(rootLayout);
	
	}
	
	/**
	 * Assign Data
	 */
	private void bindData(){
		// Needs the view fields from buildLayout; each step below writes into those views.
		imageLoader = new ImageLoader();
		
		app = readApp(appId);
		// Without a record the screen keeps its placeholder images and empty texts, and no click
		// listeners are attached.
		if(app==null) return;
		
		iconView.setBackgroundDrawable(loadIcon(app));
		titleView.setText(app.getName());
		subtitleView.setText(app.getSummary());
		screenshotLeft.setBackgroundDrawable(loadScreenA(app));
		screenshotLeft.setOnClickListener(new ShowActivityRefreshListener(this));
		screenshotRight.setBackgroundDrawable(loadScreenB(app));
		screenshotRight.setOnClickListener(new ShowActivityRetryListener(this));
		// Each value is shown after a fixed label prefix exactly as stored, e.g. a stored version
		// of 1.2 appears as the prefix followed by 1.2.
		versionView.setText("版本：" + app.getVersion());
		sizeView.setText("大小：" + app.getSize());
		typeView.setText("类型：" + app.getType());
		languageView.setText("语言：" + app.getLanguage());
		descriptionView.setText(app.getDescription());
		
		// appId is used again so the current app is left out of the related list; the result can
		// be null and goes to the adapter as is.
		relatedIds = queryRelated(appId);
		ShowActivityAdapter shAdapter = new ShowActivityAdapter(relatedIds, this);
		
		relatedGrid.setAdapter(shAdapter);
		relatedGrid.setOnItemClickListener(new ShowAppItemClickListener(this));
		
		likeButton.setOnClickListener(new ShowActivityFinishListener(this));
		shareButton.setOnClickListener(new ShowActivityOpenListener(this));
		downloadButton.setOnClickListener(new ShowActivityDownloadListener(this));
	}
	
	private DataRecord readApp(String appId){
		// Returns null for a missing or empty entry, or for a record with fewer than ten fields.
		DataRecord rValue = null;
		
		SharedPreferences prefs = getSharedPreferences("addb_echod_list_data",MODE_PRIVATE);
		String record = prefs.getString(appId,"");
		if(null==record || "".equals(record))
			return rValue;
		
		// split drops trailing empty strings, so a record whose last fields are empty counts fewer
		// parts; e.g. nine values plus an empty final field gives nine and is rejected.
		String[] fields = record.split("###");
		if(fields.length<10)
			return rValue;
		
		// Fields map by position: 0 description, 1 file name, 2 name, 3 package, 4 summary, 5
		// type, 6 version, 7 size, 8 language, 9 download URL; anything past index 9 is ignored.
		rValue = new DataRecord();
		rValue.setId(appId);
		rValue.setDescription(fields[0]);//description
		rValue.setFileName(fields[1]);
		rValue.setName(fields[2]);//title
		rValue.setPackageName(fields[3]);
		rValue.setSummary(fields[4]);//subtitle
		rValue.setType(fields[5]);//type
		rValue.setVersion(fields[6]);//ver
		rValue.setSize(fields[7]);//size
		rValue.setLanguage(fields[8]);//lang
		rValue.setDownloadUrl(fields[9]);
		
		return rValue;
	}
	
	private Drawable loadIcon(DataRecord record){
		// Cache directory is <storage root>/Download/addb/<id>, holding icon<id>.png.dat; e.g. id
		// 42 gives .../addb/42/icon42.png.dat.
		String descDir = DrawableUtils.getStorageRoot().getPath()
				+ File.separator + "Download/addb/" + record.getId();
		File descFile = new File(descDir,"icon"+record.getId()+".png.dat");
			
		Drawable bmpDrawable = null;
		// A cached file is decoded at once; if reading throws, the drawable stays null and null is
		// returned.
		if(descFile.exists()){
			try {
				InputStream in = new FileInputStream(descFile);
				Bitmap bm = BitmapFactory.decodeStream(in);
				in.close();
				bmpDrawable = new BitmapDrawable(bm);
			} catch (IOException e) {
				e.printStackTrace();
			}
			descFile.renameTo(new File(descDir+ File.separator + "icon"+record.getId()+".png.dat"));
		}else{
			// With no cached file, the icon is requested from a remote URL built from the id; the
			// result is whatever fetchImage returns now, and iconView travels inside the callback.
			bmpDrawable = loadImage(
				String.valueOf(record.getId()),
				"http://m.imagehost.example/showapp/imgone/icon"+record.getId()+".png",
				iconView);
		}
		return bmpDrawable;
	}
	
	/**
	 * Same cache-then-fetch path as loadIcon, using screena<id>.jpg.dat locally and the left
	 * screenshot view for the remote case.
	 */
	private Drawable loadScreenA(DataRecord record){
		String descDir = DrawableUtils.getStorageRoot().getPath()
				+ File.separator + "Download/addb/" + record.getId();
		File descFile = new File(descDir,"screena"+record.getId()+".jpg.dat");
			
		Drawable bmpDrawable = null;
		if(descFile.exists()){
			try {
				InputStream in = new FileInputStream(descFile);
				Bitmap bm = BitmapFactory.decodeStream(in);
				in.close();
				bmpDrawable = new BitmapDrawable(bm);
			} catch (IOException e) {
				e.printStackTrace();
			}
			descFile.renameTo(new File(descDir+ File.separator + "screena"+record.getId()+".jpg.dat"));
		}else{
			bmpDrawable = loadImage(
				String.valueOf(record.getId()),
				"http://m.imagehost.example/showapp/imgone/screena"+record.getId()+".jpg",
				screenshotLeft);
		}
		return bmpDrawable;
	}
	
	/**
	 * Same cache-then-fetch path as loadIcon, using screenb<id>.jpg.dat locally and the right
	 * screenshot view for the remote case.
	 */
	private Drawable loadScreenB(DataRecord record){
		String descDir = DrawableUtils.getStorageRoot().getPath()
				+ File.separator + "Download/addb/" + record.getId();
		File descFile = new File(descDir,"screenb"+record.getId()+".jpg.dat");
			
		Drawable bmpDrawable = null;
		if(descFile.exists()){
			try {
				InputStream in = new FileInputStream(descFile);
				Bitmap bm = BitmapFactory.decodeStream(in);
				in.close();
				bmpDrawable = new BitmapDrawable(bm);
			} catch (IOException e) {
				e.printStackTrace();
			}
			descFile.renameTo(new File(descDir+ File.separator + "screenb"+record.getId()+".jpg.dat"));
		}else{
			bmpDrawable = loadImage(
				String.valueOf(record.getId()),
				"http://m.imagehost.example/showapp/imgone/screenb"+record.getId()+".jpg",
				screenshotRight);
		}
		return bmpDrawable;
	}
	
	/**
	 * link is the record id as a string; the callback is built around the view that should show
	 * the image. Requires imageLoader, so it only works after bindData has started.
	 */
	private Drawable loadImage(final String link, final String strUrl, final ImageView imageView) {
		ImageCallback callBack = new ShowActivityIconCallback(this, imageView);
		return imageLoader.fetchImage(link, strUrl, callBack);
	}
	
	private ArrayList readRelatedIds(Cursor cursor) {
		
		// Walks every row but reads only the first four, in the cursor's order; e.g. six rows give
		// four entries. An id with no usable preference record still adds a null entry.
		ArrayList rValue = new ArrayList();
		
		if (cursor != null) {
			cursor.moveToFirst();
			int count = 0;
			while (!cursor.isAfterLast()) {
				if(count < 4){
					SavedAppInfo save = readAppInfo(String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
					
					rValue.add(save);
					count ++;
				}
				cursor.moveToNext();
			}
		}
		
		return rValue;
	}
	
	private ArrayList queryRelated(String max_id) {
		
		// max_id must be non-null because trim is called on it; the trimmed id goes straight into
		// the SQL text, its own row is excluded and the rest come highest _id first.
		String sql = "select _id from mi_list  where _id<>" + max_id.trim() + " order by  _id desc";
		ArrayList rValue = null;
		// Database is opened on first use and then kept in the field for later calls.
		if (database == null)
			openDatabase();
		Cursor cursor = database.query(sql, null);
		if (cursor != null) {
			// No rows gives null rather than an empty list; the cursor is closed on both paths.
			if (cursor.getCount() < 1) {
				cursor.close();
				return rValue;
			}
			rValue = readRelatedIds(cursor);
			cursor.close();
		}
		return rValue;
	}
	
	private void openDatabase(){
		// Must run before any database.query; queryRelated calls it whenever the field is null.
		database = new DbManager(this);
		database.open();
	}
	
	private SavedAppInfo readAppInfo(String appId){
		SavedAppInfo rValue = null;
		SharedPreferences prefs = getSharedPreferences("addb_echod_list_data",MODE_PRIVATE);
		String record = prefs.getString(appId,"");
		if(null==record || "".equals(record))
			return rValue;
		
		String[] fields = record.split("###");
		// At least seven fields are required, though only field 2 (title) and field 5 (type) are
		// read, together with appId as the id.
		if(fields.length<7)
			return rValue;
		
		rValue = new SavedAppInfo(fields[2],appId,fields[5]);//title,id,type
		
		return rValue;
	}
	
	
	void openPage(DataRecord record){
		// Opens PageActivity with the record's id stored under the key appid.
		Intent intent = new Intent(this, PageActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("appid", record.getId());
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		//Window Config
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature above must come before setContentView in buildLayout, and density
		// must be set before buildLayout because every size there is multiplied by it.
		density = getResources().getDisplayMetrics().density;
		
		//UI
		buildLayout();

		// The id comes from the string extra apid; when it is absent appId stays null and bindData
		// still runs.
		Bundle sentBundle = getIntent().getExtras();
		if(getIntent().getStringExtra("apid") != null){
			appId = sentBundle.getString("apid");
		}
		// Runs after buildLayout because it writes into the view fields created there.
		bindData();
	
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only replaces the stored intent so later getIntent calls see it; the screen is neither
		// rebuilt nor rebound here.
		super.onNewIntent(intent);
		setIntent(intent);
	}
}
