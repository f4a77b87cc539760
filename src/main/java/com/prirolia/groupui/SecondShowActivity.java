/*
 * Builds, entirely in code, a detail screen for one app and fills it from a locally stored record.
 * onCreate reads the "appid" extra, then buildLayout creates the view tree and stores its views in
 * fields, and only after that does bindAppData look up the record and write into those fields. The
 * record is a "###"-joined string held in private SharedPreferences under the app id. The icon and
 * two screenshots are decoded from per-id cache files or requested through ImageLoader with a
 * SecondShowIconCallback for the target view. Screenshots and bottom-bar buttons get listeners
 * built with this activity.
 */
package com.prirolia.groupui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.prirolia.model.DataRecord;
import com.prirolia.feed.DrawableUtils;
import com.prirolia.feed.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SecondShowActivity extends Activity {
	/**
	 * Notification id of the next download that SecondShowDownloadListener starts. It is
	 * not read anywhere in this file.
	 */
	public static int downloadId = 5459;

	/**
	 * Set in onCreate before buildLayout; all sizes are dp times this, e.g. the 45dp icon is 90px
	 * at density 2.0.
	 */
	float density;

	/**
	 * Views are stored as fields so that bindAppData and the image loaders can reach them after
	 * buildLayout returns.
	 */
	RelativeLayout topBar;
	ImageView iconView;
	TextView titleView;
	TextView subtitleView;

	RelativeLayout bottomBar;
	ImageButton likeButton;
	ImageButton shareButton;
	ImageButton downloadButton;

	/**
	 * These are the targets passed to the image loaders; they stay null until buildLayout runs.
	 */
	ImageView screenshotOneView;
	ImageView screenshotTwoView;

	TextView versionView;
	TextView sizeView;
	TextView typeView;
	TextView languageView;
	TextView descriptionView;

	/**
	 * The "appid" extra; it is both the preferences key and part of every cache path and remote
	 * image name.
	 */
	String appId;

	/**
	 * Null when no usable record was found; the views then keep their placeholder assets and get
	 * no click listeners.
	 */
	DataRecord app;

	/**
	 * Cache directory and file names are keyed on getId(), which loadAppInfo sets to the appId.
	 * Changing that mapping would orphan the existing files.
	 */
	private Drawable loadScreenADrawable(final DataRecord djapk) {
		// For example, id "42" resolves to <storage root>/Download/addb/42/screena42.jpg.dat; the
		// icon and both screenshots share this per-id directory.
		final String saveTarget = DrawableUtils.getStorageRoot().getPath()
				+ File.separator + "Download/addb/"
				+ djapk.getId();
		final String saveName = "screena" + djapk.getId() + ".jpg.dat";

		File local = new File(saveTarget, saveName);
		Drawable d = null;
		// A cache hit is decoded on the thread running onCreate; an IOException from opening or
		// closing the file yields null, which bindAppData still sets as the background, replacing
		// the placeholder.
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
					+ djapk.getId() + ".jpg" + ".dat"));
		} else {
			// On a miss the remote name is screena<id>.jpg, and screenshotOneView is passed so the
			// loader's callback can update it; that field must already be built.
			d = downloadImage("" + djapk.getId(),
					"http://m.apphub.example/showapp/imgone/screena"
							+ djapk.getId() + ".jpg", screenshotOneView);
		}

		return d;
	}

	/**
	 * Same lookup as loadScreenADrawable with the screenb prefix, targeting screenshotTwoView.
	 */
	private Drawable loadScreenBDrawable(final DataRecord djapk) {
		final String saveTarget = DrawableUtils.getStorageRoot().getPath()
				+ File.separator + "Download/addb/"
				+ djapk.getId();
		final String saveName = "screenb" + djapk.getId() + ".jpg.dat";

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
					+ djapk.getId() + ".jpg" + ".dat"));
		} else {
			d = downloadImage("" + djapk.getId(),
					"http://m.apphub.example/showapp/imgone/screenb"
							+ djapk.getId() + ".jpg", screenshotTwoView);
		}

		return d;
	}

	/**
	 * Same lookup again, but for a PNG with the icon prefix, e.g. icon42.png.dat cached and
	 * icon42.png remote, targeting iconView.
	 */
	private Drawable loadIconDrawable(final DataRecord djapk) {
		final String saveTarget = DrawableUtils.getStorageRoot().getPath()
				+ File.separator + "Download/addb/"
				+ djapk.getId();
		final String saveName = "icon" + djapk.getId() + ".png.dat";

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
			local.renameTo(new File(saveTarget + File.separator + "icon"
					+ djapk.getId() + ".png" + ".dat"));
		} else {
			d = downloadImage("" + djapk.getId(),
					"http://m.apphub.example/showapp/imgone/icon"
							+ djapk.getId() + ".png", iconView);
		}

		return d;
	}

	/**
	 * Relies on the downloader field, which bindAppData assigns before calling any loader; the
	 * drawable returned immediately becomes the view's initial background.
	 */
	private Drawable downloadImage(final String imgname, final String url,
			final ImageView v) {

		Drawable d = downloader.fetchImage(imgname, url,
				new SecondShowIconCallback(this, v));

		return d;
	}

	private ImageLoader downloader;

	/**
	 * Returns null when the key is missing, the stored string is empty, or splitting yields fewer
	 * than ten fields; any fields past the tenth are ignored.
	 */
	private DataRecord loadAppInfo(final String appId) {
		DataRecord djapk = null;

		// Records come from this private preferences file, one string per app id.
		SharedPreferences prefs = this.getSharedPreferences("addb_echod_list_data",
				MODE_PRIVATE);

		// The "" default turns a missing key into the empty case handled below.
		final String record = prefs.getString(appId, "");
		if (record != null && !"".equals(record)) {

			// String.split drops trailing empty strings, so a record whose last fields are empty,
			// e.g. one ending in "###zh###", yields only nine parts and is rejected.
			final String[] split = record.split("###");
			// the record holds ten fields, indices 0..9 are read below
			if (split.length >= 10) {
				djapk = new DataRecord();
				// The id is not part of the stored string; it comes from the key, which keeps
				// getId() equal to appId for the cache paths.
				djapk.setId(appId);
				// The field order is positional, and the setters do not follow index order.
				// Example: field 2 becomes name, which is the title, and field 4 becomes summary,
				// which is the subtitle.
				djapk.setDescription(split[0]);
				djapk.setFileName(split[1]);
				djapk.setName(split[2]);
				djapk.setPackageName(split[3]);

				djapk.setSummary(split[4]);
				djapk.setType(split[5]);

				djapk.setVersion(split[6]);
				djapk.setSize(split[7]);
				djapk.setLanguage(split[8]);
				djapk.setDownloadUrl(split[9]);
			}

		}

		return djapk;
	}

	/**
	 * Opens PageActivity with the record's id under the "appid" key, which is the key
	 * PageActivity reads.
	 */
	final void openAppPage(final DataRecord djapk) {
		Intent intent = new Intent(this, PageActivity.class);

		Bundle bundle = new Bundle();
		bundle.putString("appid", djapk.getId());

		intent.putExtras(bundle);

		this.startActivity(intent);

	}

	/**
	 * Must run after buildLayout, since every step writes into the views it created. The
	 * downloader is created first because the three image loaders reach it through downloadImage.
	 */
	private void bindAppData() {
		downloader = new ImageLoader();
		
		app = loadAppInfo(appId);
		if (app != null) {
			iconView.setBackgroundDrawable(loadIconDrawable(app));
			titleView.setText(app.getName());
			subtitleView.setText(app.getSummary());
			screenshotOneView.setBackgroundDrawable(loadScreenADrawable(app));
			screenshotOneView.setOnClickListener(new DownloadButtonListener(this));
			screenshotTwoView.setBackgroundDrawable(loadScreenBDrawable(app));
			screenshotTwoView.setOnClickListener(new DownloadActionListener(this));
			// These labels read version, size, type and language, each followed by the record's
			// value.
			versionView.setText("版本：" + app.getVersion()+"");
			sizeView.setText("大小：" + app.getSize()+"");
			typeView.setText("类型：" + app.getType()+"");
			languageView.setText("语言：" + app.getLanguage()+"");
			// The description is the record's first field, shown under the introduction heading.
			descriptionView.setText(app.getDescription());

			likeButton.setOnClickListener(new FinishClickListener(this));
			shareButton.setOnClickListener(new SecondShowOpenListener(this));
			downloadButton.setOnClickListener(new SecondShowDownloadListener(
					this));

		}
	}

	/**
	 * Each bar gets an id so the scroll view can be placed below one and above the other; any id
	 * that a sibling's rule refers to must be set before that rule is built.
	 */
	private void buildLayout() {
		RelativeLayout whole = new RelativeLayout(this);
		RelativeLayout.LayoutParams whole_layout = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		whole.setLayoutParams(whole_layout);
		whole.setBackgroundColor(Color.parseColor("#fff8f8f8"));

		topBar = new RelativeLayout(this);
		RelativeLayout.LayoutParams topBar_layout = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		topBar.setLayoutParams(topBar_layout);
		topBar.setId(101);
		// Pinned to the top, the bar sizes to its content: the 45dp icon plus its 5dp top margin
		// and the 5dp bottom padding.
		topBar_layout.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		topBar.setGravity(Gravity.CENTER_VERTICAL);
		topBar.setBackgroundColor(Color.parseColor("#159d12"));
		topBar.setPadding(0, 0, 0, (int) (5 * density));

		iconView = new ImageView(this);
		RelativeLayout.LayoutParams iconView_layout = new RelativeLayout.LayoutParams(
				(int) (45 * density), (int) (45 * density));
		// iconView has no id yet here, so getId() returns View.NO_ID (-1); RelativeLayout treats
		// any non-zero value as true for parent-alignment rules, so this still aligns left.
		iconView_layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				iconView.getId());
		iconView_layout.setMargins((int) (5 * density), (int) (5 * density), 0,
				0);
		// Set before titleView and subtitleView build their RIGHT_OF and ALIGN rules, which read
		// 103 from here.
		iconView.setId(103);
		
		iconView.setBackgroundColor(Color.TRANSPARENT);
		// Placeholder icon from the assets, replaced in bindAppData when a record exists.
		iconView.setBackgroundDrawable(DrawableUtils.loadAsset(this, "ad_m_stub.png"));
		iconView.setLayoutParams(iconView_layout);
		topBar.addView(iconView);

		titleView = new TextView(this);
		RelativeLayout.LayoutParams titleView_layout = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// The title aligns with the icon's top and the subtitle with its bottom, so the two lines
		// stack within the 45dp icon height.
		titleView_layout
				.addRule(RelativeLayout.ALIGN_TOP, iconView.getId());
		titleView_layout.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
		titleView.setSingleLine();
		titleView.setTextSize(15);
		titleView.setTextColor(Color.parseColor("#FFFFFF"));
		titleView.setPadding((int) (8 * density), 0, 0, 0);
		titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		titleView.setLayoutParams(titleView_layout);
		topBar.addView(titleView);

		subtitleView = new TextView(this);
		RelativeLayout.LayoutParams subtitleView_layout = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		subtitleView_layout.addRule(RelativeLayout.ALIGN_BOTTOM,
				iconView.getId());
		subtitleView_layout
				.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
		subtitleView.setSingleLine();
		subtitleView.setTextSize(15);
		subtitleView.setTextColor(Color.parseColor("#FFFFFF"));
		subtitleView.setPadding((int) (8 * density), 0, 0, 0);
		subtitleView.setLayoutParams(subtitleView_layout);
		topBar.addView(subtitleView);

		whole.addView(topBar);

		bottomBar = new RelativeLayout(this);
		RelativeLayout.LayoutParams bottomBar_layout = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		bottomBar.setLayoutParams(bottomBar_layout);
		bottomBar.setId(102);
		// Pinned to the bottom; its height follows the 50dp buttons plus their 10dp top margin.
		bottomBar_layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		bottomBar.setGravity(Gravity.CENTER_VERTICAL);
		bottomBar.setBackgroundColor(Color.parseColor("#C9C8C3"));

		likeButton = new ImageButton(this);
		RelativeLayout.LayoutParams likeButton_layout = new RelativeLayout.LayoutParams(
				(int) (42 * density), (int) (50 * density));
		// As with the icon, the id is still NO_ID here, which these parent and centering rules
		// take as true.
		likeButton_layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				likeButton.getId());
		likeButton_layout.addRule(RelativeLayout.CENTER_VERTICAL,
				likeButton.getId());
		likeButton_layout.setMargins((int) (5 * density),
				(int) (10 * density), (int) (5 * density), 0);
		likeButton.setId(110);
		likeButton.setBackgroundDrawable(DrawableUtils.createStateDrawable(
				this, "zana.png", "zanb.png"));
		likeButton.setLayoutParams(likeButton_layout);
		bottomBar.addView(likeButton);

		shareButton = new ImageButton(this);
		RelativeLayout.LayoutParams shareButton_layout = new RelativeLayout.LayoutParams(
				(int) (42 * density), (int) (50 * density));
		shareButton_layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				shareButton.getId());
		shareButton_layout.addRule(RelativeLayout.CENTER_VERTICAL,
				shareButton.getId());
		shareButton_layout.setMargins((int) (5 * density),
				(int) (10 * density), (int) (5 * density), 0);
		shareButton.setId(111);
		shareButton.setBackgroundDrawable(DrawableUtils.createStateDrawable(
				this, "sharea.png", "shareb.png"));
		shareButton.setLayoutParams(shareButton_layout);
		bottomBar.addView(shareButton);

		downloadButton = new ImageButton(this);
		RelativeLayout.LayoutParams downloadButton_layout = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, (int) (50 * density));
		// Anchored right of likeButton (110) and left of shareButton (111), so it sits in the
		// space between the two 42dp side buttons.
		downloadButton_layout.addRule(RelativeLayout.RIGHT_OF,
				likeButton.getId());
		downloadButton_layout.addRule(RelativeLayout.LEFT_OF,
				shareButton.getId());
		// downloadButton never gets an id, so this passes NO_ID, which is again read as true.
		downloadButton_layout.addRule(RelativeLayout.CENTER_VERTICAL,
				downloadButton.getId());
		// Only a top margin; horizontal spacing comes from the side buttons' 5dp margins.
		downloadButton_layout.setMargins(0, (int) (10 * density), 0, 0);
		downloadButton.setFocusable(false);
		downloadButton
				.setBackgroundDrawable(DrawableUtils.createStateDrawable(this,
						"buttona.png", "buttonb.png"));
		downloadButton.setLayoutParams(downloadButton_layout);
		bottomBar.addView(downloadButton);

		whole.addView(bottomBar);

		ScrollView scrollView = new ScrollView(this);
		RelativeLayout.LayoutParams scrollView_layout = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// The scroll view spans the space between topBar (101) and bottomBar (102), so the middle
		// area is whatever the two bars leave.
		scrollView_layout.addRule(RelativeLayout.BELOW, topBar.getId());
		scrollView_layout.addRule(RelativeLayout.ABOVE, bottomBar.getId());

		LinearLayout contentLayout = new LinearLayout(this);
		LinearLayout.LayoutParams contentLayout_layout = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(contentLayout_layout);

		LinearLayout screenshotLayout = new LinearLayout(this);
		LinearLayout.LayoutParams screenshotLayout_layout = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, (int) (220 * density));
		screenshotLayout_layout.setMargins((int) (10 * density),
				(int) (10 * density), (int) (10 * density), 0);
		screenshotLayout.setOrientation(LinearLayout.HORIZONTAL);
		screenshotLayout.setBackgroundColor(Color.parseColor("#ececec"));
		screenshotLayout.setLayoutParams(screenshotLayout_layout);

		screenshotOneView = new ImageView(this);
		LinearLayout.LayoutParams screenshotOneView_layout = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		screenshotOneView_layout.setMargins((int) (3 * density),
				(int) (3 * density), (int) (3 * density), (int) (3 * density));
		// Equal weights split the row evenly between the two screenshots, each showing
		// screen_def.png until its image is set.
		screenshotOneView_layout.weight = 1;
		screenshotOneView.setBackgroundDrawable(DrawableUtils.loadAsset(this,
				"screen_def.png"));
		screenshotOneView.setLayoutParams(screenshotOneView_layout);
		screenshotLayout.addView(screenshotOneView);

		screenshotTwoView = new ImageView(this);
		LinearLayout.LayoutParams screenshotTwoView_layout = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		screenshotTwoView_layout.setMargins((int) (3 * density),
				(int) (3 * density), (int) (3 * density), (int) (3 * density));
		screenshotTwoView_layout.weight = 1;
		screenshotTwoView.setBackgroundDrawable(DrawableUtils.loadAsset(this,
				"screen_def.png"));
		screenshotTwoView.setLayoutParams(screenshotTwoView_layout);
		screenshotLayout.addView(screenshotTwoView);

		contentLayout.addView(screenshotLayout);

		TableLayout table = new TableLayout(this);
		TableLayout.LayoutParams table_layout = new TableLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		table_layout.setMargins((int) (10 * density),
				(int) (10 * density), (int) (10 * density), 0);
		table.setLayoutParams(table_layout);

		TableRow tableRowOne = new TableRow(this);
		TableRow.LayoutParams tableRowOne_layout = new TableRow.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		tableRowOne.setLayoutParams(tableRowOne_layout);

		versionView = new TextView(this);
		TableRow.LayoutParams versionView_layout = new TableRow.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Weight 1 on both cells of each row gives two equal columns: version and size, then type
		// and language.
		versionView_layout.weight = 1;
		versionView.setSingleLine();
		versionView.setMarqueeRepeatLimit(-1);
		versionView.setTextColor(Color.parseColor("#ff555555"));
		versionView.setTextSize(16);
		versionView.setPadding(0, (int) (2 * density), 0, (int) (3 * density));
		versionView.setLayoutParams(versionView_layout);
		tableRowOne.addView(versionView);

		sizeView = new TextView(this);
		TableRow.LayoutParams sizeView_layout = new TableRow.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		sizeView_layout.weight = 1;
		// The small left margin separates the second column from the first.
		sizeView_layout.setMargins((int) (3 * density), 0, 0, 0);
		sizeView.setSingleLine();
		sizeView.setMarqueeRepeatLimit(-1);
		sizeView.setTextColor(Color.parseColor("#ff555555"));
		sizeView.setTextSize(16);
		sizeView.setPadding(0, (int) (2 * density), 0, (int) (3 * density));
		sizeView.setLayoutParams(sizeView_layout);
		tableRowOne.addView(sizeView);

		table.addView(tableRowOne);

		TableRow tableRowTwo = new TableRow(this);
		TableRow.LayoutParams tableRowTwo_layout = new TableRow.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		tableRowTwo.setLayoutParams(tableRowTwo_layout);

		typeView = new TextView(this);
		TableRow.LayoutParams typeView_layout = new TableRow.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		typeView_layout.weight = 1;
		typeView.setSingleLine();
		typeView.setMarqueeRepeatLimit(-1);
		typeView.setTextColor(Color.parseColor("#ff555555"));
		typeView.setTextSize(16);
		typeView.setPadding(0, (int) (2 * density), 0, (int) (3 * density));
		typeView.setLayoutParams(typeView_layout);
		tableRowTwo.addView(typeView);

		languageView = new TextView(this);
		TableRow.LayoutParams languageView_layout = new TableRow.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		languageView_layout.weight = 1;
		languageView_layout.setMargins((int) (3 * density), 0, 0, 0);
		languageView.setSingleLine();
		languageView.setMarqueeRepeatLimit(-1);
		languageView.setTextColor(Color.parseColor("#ff555555"));
		languageView.setTextSize(16);
		languageView.setPadding(0, (int) (2 * density), 0, (int) (3 * density));
		languageView.setLayoutParams(languageView_layout);
		tableRowTwo.addView(languageView);

		table.addView(tableRowTwo);
		contentLayout.addView(table);

		View lineOne = new View(this);
		LinearLayout.LayoutParams lineOne_layout = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lineOne_layout.setMargins((int) (5 * density),
				(int) (0 * density), (int) (5 * density), 0);
		lineOne.setBackgroundDrawable(DrawableUtils.loadAsset(this,
				"list_divider_bg.png"));
		contentLayout.addView(lineOne, lineOne_layout);

		TextView titleTwo = new TextView(this);
		LinearLayout.LayoutParams titleTwo_layout = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		titleTwo.setPadding((int) (10 * density), 0, 0, 0);
		// Section heading meaning "software introduction", placed above descriptionView.
		titleTwo.setText("软件介绍");
		titleTwo.setTextColor(Color.parseColor("#0B614B"));
		titleTwo.setTextSize(18);
		titleTwo.setLayoutParams(titleTwo_layout);

		contentLayout.addView(titleTwo);

		descriptionView = new TextView(this);
		LinearLayout.LayoutParams descriptionView_layout = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		descriptionView.setPadding((int) (10 * density), 0,
				(int) (10 * density), (int) (10 * density));
		descriptionView.setTextColor(Color.parseColor("#ff555555"));
		descriptionView.setTextSize(16);
		descriptionView.setLayoutParams(descriptionView_layout);
		contentLayout.addView(descriptionView);

		scrollView.addView(contentLayout);
		scrollView.setLayoutParams(scrollView_layout);
		whole.addView(scrollView);

		setContentView(whole);
	}

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);

		// Must precede setContentView, which buildLayout calls.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// This order is required: density comes before buildLayout's sizes, and appId before
		// bindAppData's lookup.
		density = this.getResources().getDisplayMetrics().density;

		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras with "appid"; openAppPage in this class passes
		// the same key to PageActivity.
		appId = extras.getString("appid");

		buildLayout();// 布局

		bindAppData();
	}



}
