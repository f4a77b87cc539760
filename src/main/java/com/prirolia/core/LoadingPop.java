/*
 * Builds and shows a translucent popup dialog that promotes one app from the local mi_lock table.
 * show creates the static dialog. getLoadingLayout builds a transparent container with a close
 * button, then starts ShowPopAdTask, whose constructor picks the app and whose background step
 * builds the image view and posts to mHandler to attach it and the close button. The picture comes
 * from a cached file under the storage root, from the remote image loader, or from a bundled asset
 * when no app is pending. Tapping it downloads the chosen app, or opens the list when nothing is
 * pending.
 */
package com.prirolia.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.prirolia.model.AppInfo;
import com.prirolia.db.DbManager;
import com.prirolia.feed.DownloadTask;
import com.prirolia.feed.DrawableUtils;
import com.prirolia.feed.LobImageCallback;
import com.prirolia.feed.LobImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * One shared instance from getInstance; its dbManager is opened on the first getLockApp and reused
 * afterwards.
 */
public class LoadingPop {

	/**
	 * Replaced on every getLockApp call, so fetchImage uses the loader from the most recent lookup
	 * and needs getLockApp to have run first.
	 */
	private LobImageLoader asyncImageLoader;
	/**
	 * Opened lazily by initDb when still null; because it is public, a caller may set it
	 * beforehand and skip that step.
	 */
	public DbManager dbManager;
	/**
	 * Holds the image view most recently built by ShowPopAdTask, so a remote image that arrives
	 * later is set on that view.
	 */
	private ImageView imgLock;
	private static LoadingPop loadingAppPopAd;

	/**
	 * Static, so every close and download click cancels whichever dialog show created last.
	 */
	static Dialog dialog;

	/**
	 * Returns the shared instance, creating it on the first call.
	 */
	public static LoadingPop getInstance() {
		if (loadingAppPopAd == null)
			loadingAppPopAd = new LoadingPop();
		return loadingAppPopAd;
	}
	
	/**
	 * Bound to the looper of the thread that initializes this class; the posted layout work relies
	 * on that being the UI thread.
	 */
	final static Handler mHandler = new Handler();

	/**
	 * Screen density scale, 1 until a ShowPopAdTask reads the real value; it scales the 200 dp
	 * image size.
	 */
	static float density = 1;

	/**
	 * True only when the package manager resolves pack_name; a null or empty name returns false
	 * without a lookup.
	 */
	private boolean checkAppInstall(Context context, String pack_name) {
		boolean install = false;
		if (pack_name == null || "".equals(pack_name))
			return install;
		try {
			context.getPackageManager().getApplicationInfo(pack_name,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			install = true;
		} catch (NameNotFoundException e) {
			install = false;
		}
		return install;
	}

	/**
	 * Display width in pixels; the posted runnable compares it with 320 and 240 to pick the
	 * close-button margins.
	 */
	final int getDisplaySize(Context c) {
		WindowManager wm = (WindowManager) c
				.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getWidth();
	}

	/**
	 * Decodes assets/addb/fileName into a drawable; any exception while opening or decoding is
	 * swallowed and the method returns null.
	 */
	public static Drawable getImageFromAssetFile(Context context, String fileName) {
		Drawable image = null;
		try {
			InputStream is = context.getAssets().open("addb/" + fileName);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			image = new BitmapDrawable(bitmap);
			is.close();
		} catch (Exception e) {
		}
		
		return image;
	}

	/**
	 * Returns a transparent vertical layout holding a full-size weighted row with an empty
	 * RelativeLayout, which ShowPopAdTask fills later with the picture and close button.
	 */
	private LinearLayout getLoadingLayout(Context context, int mCounter) {

		LinearLayout pop_main = new LinearLayout(context);
		pop_main.setOrientation(LinearLayout.VERTICAL);
		pop_main.setGravity(Gravity.CENTER);
		pop_main.setBackgroundColor(Color.parseColor("#00000000"));

		LinearLayout pop_layout = new LinearLayout(context);
		pop_layout.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams pop_layout_para = new LinearLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT, 1);
		pop_layout.setLayoutParams(pop_layout_para);
		RelativeLayout bodyPop = new RelativeLayout(context);
		bodyPop.setBackgroundColor(Color.parseColor("#00000000"));
		ImageButton closeButton = new ImageButton(context);
		
		
		closeButton.setBackgroundDrawable(getImageFromAssetFile(context, "cancel480.png"));
		
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		// load async
		ShowPopAdTask task = new ShowPopAdTask(context, bodyPop, closeButton);
		// The task constructor has already run getLockApp on this thread, so the database query is
		// synchronous; only the view building runs in the background.
		task.execute();
		// bodyPop is attached before the task fills it, so the dialog shows an empty transparent
		// area until the posted runnable runs.
		pop_layout.addView(bodyPop);
		pop_main.addView(pop_layout);
		return pop_main;
	}

	/**
	 * Lists rows with install null, newest _id first, marks each package now installed with
	 * install = "3", and returns the last uninstalled one in that order. Example: ids 9, 7, 4 with
	 * 7 installed gives 7 marked and 4 returned. Null when there are no rows or all are installed.
	 */
	final AppInfo getLockApp(Context context) {
		AppInfo lock_app = null;
		asyncImageLoader = new LobImageLoader();

		if (dbManager == null) {
			initDb(context);
		}
		Cursor lockcursor = dbManager.query(
				"select * from mi_lock where install is null order by _id desc", null);

		// A null cursor returns null at once; an empty one is closed first.
		if (lockcursor == null) {
			return lock_app;
		} else if (lockcursor.getCount() < 1) {
			lockcursor.close();
			return lock_app;
		}

		ArrayList<AppInfo> tmpLock = new ArrayList<AppInfo>();
		if (lockcursor != null) {

			lockcursor.moveToFirst();
			while (!lockcursor.isAfterLast()) {
				AppInfo app = new AppInfo();
				// The integer _id is kept as a string; it becomes the update key, the cache folder
				// name and part of the remote URL.
				app.setId(lockcursor.getInt(lockcursor.getColumnIndex("_id"))
						+ "");
				app.setName(lockcursor.getString(lockcursor
						.getColumnIndex("name")));
				app.setPackageName(lockcursor.getString(lockcursor
						.getColumnIndex("packagename")));
				app.setUrl(lockcursor.getString(lockcursor
						.getColumnIndex("url")));
				app.setFileName(lockcursor.getString(lockcursor
						.getColumnIndex("filename")));
				tmpLock.add(app);
				lockcursor.moveToNext();
			}
			lockcursor.close();
		}
		// the last entry that is not installed yet wins
		for (AppInfo info : tmpLock) {
			boolean result = checkAppInstall(context, info.getPackageName());
			if (result) {
				ContentValues lockv = new ContentValues();
				lockv.put("install", "3");
				// Setting install keeps the row out of the next install is null query.
				dbManager.update("mi_lock", lockv, "_id=?", new String[] { info.getId() });
			} else {
				lock_app = info;
			}
		}
		return lock_app;
	}

	/**
	 * Null app gives the bundled pic_def.png. Otherwise the cached file
	 * Download/lob/<id>/ok_<id>_a.jpg.dat under the storage root is decoded, e.g. id 12 gives
	 * .../Download/lob/12/ok_12_a.jpg.dat; when absent the image is fetched remotely.
	 */
	final Drawable getLockDrawable(Context c, AppInfo lockApp) {
		Drawable drawable = null;
		if (lockApp == null) {
			drawable = getImageFromAssetFile(c, "pic_def.png");
		} else {
			File local = new File(DrawableUtils.getStorageRoot().getPath()
					+ File.separator + "Download/lob/" + lockApp.getId());
			String fileName = "ok_" + lockApp.getId() + "_a.jpg.dat";

			File wallPaper = new File(local, fileName);
			if (wallPaper.exists()) {
				Bitmap b = null;
				try {
					InputStream in = new FileInputStream(wallPaper);
					b = BitmapFactory.decodeStream(in);
					in.close();
					drawable = new BitmapDrawable(b);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				String local_dat = local + File.separator + "ok_"
						+ lockApp.getId() + "_a.jpg.dat"; // ok_%d_a.jpg.dat

				wallPaper.renameTo(new File(local_dat));
			} else { // get internet
				String remoteUrl = "http://m.adhost.example/showapp/imgone/lock/ok_"
						+ lockApp.getId() + "_a.jpg";
				// Returns whatever the loader hands back at once; when loading finishes, the
				// callback sets the image on imgLock.
				drawable = fetchImage(lockApp.getId() + "", remoteUrl,
						imgLock);
			}
		}
		return drawable;
	}

	/**
	 * Runs once per instance, since getLockApp only calls it while dbManager is null.
	 */
	private void initDb(Context context) {
		this.dbManager = new DbManager(context);
		this.dbManager.open();
	}

	/**
	 * Resolves the lock app in its constructor, builds the image view in doInBackground, and posts
	 * the attach step to mHandler.
	 */
	class ShowPopAdTask extends AsyncTask<Void, Void, Boolean> {
		AppInfo lockApp;
		Context context;
		RelativeLayout pop_layout;
		ImageButton closeButton;
		/**
		 * height_full is the display height in pixels; height is the square image side used on
		 * short landscape screens.
		 */
		int height_full = 0;
		int height = 0;

		LinearLayout popAdView;

		ShowPopAdTask(Context context, RelativeLayout pop_layout, ImageButton closeButton) {
			this.context = context;
			this.pop_layout = pop_layout;
			this.closeButton = closeButton;
			// Runs on the constructing thread, before execute.
			lockApp = getLockApp(this.context);
			density = this.context.getResources().getDisplayMetrics().density;
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			try {
				height_full = ((Activity) this.context).getWindowManager().
						getDefaultDisplay().getHeight();
				// Example: height_full 480 gives (480 - 75) * 5 / 6 = 2025 / 6 = 337 with integer
				// division.
				height = (height_full - 75) * 5 / 6;
				while (true) {
					
					// Landscape with a display height of at most 480 uses the computed square;
					// everything else uses 200 dp, e.g. 300 px at density 1.5.
					if(this.context.getResources().getConfiguration()
							.orientation == Configuration.ORIENTATION_LANDSCAPE 
						&& height_full <= 480){
						popAdView = new LinearLayout(context);
						popAdView.setBackgroundColor(Color.parseColor("#00000000"));
						ImageView imgView = new ImageView(context);
						// Assigned before getLockDrawable so a remote-image callback targets this
						// new view.
						imgLock = imgView;
						imgView.setImageDrawable(getLockDrawable(context, lockApp));
						imgView.setLayoutParams(new LayoutParams(height, height, 1));
						imgView.setPadding(3, 3 ,3, 3);
						popAdView.addView(imgView);
					}else{
						popAdView = new LinearLayout(context);
						popAdView.setBackgroundColor(Color.parseColor("#00000000"));
						ImageView imgView = new ImageView(context);
						imgLock = imgView;
						imgView.setImageDrawable(getLockDrawable(context, lockApp));
						imgView.setLayoutParams(new LayoutParams((int)(200 * density), (int)(200 * density), 1));
						imgView.setPadding(3, 3 ,3, 3);
						popAdView.addView(imgView);
					}
					

					if (popAdView != null) {
						// Child 0 is the image view added in either branch above.
						ImageView iv = (ImageView) popAdView.getChildAt(0);
						iv.setOnClickListener(new OnClickListener() {
							public void onClick(View view) {
								// No pending app opens the list through PddManager; otherwise the
								// app's download starts, a toast is shown and the dialog is
								// cancelled.
								if(lockApp==null){
									PddManager.getInstance().showList(context);
								}else{
									DownloadTask download = new DownloadTask(context, lockApp.getName(), lockApp.getFileName(), 1567);
									download.execute(lockApp.getUrl());
									Toast.makeText(context, "正在下载"+lockApp.getName()+"...," +
											"下载后请立即安装,以免重新下载耗费流量", Toast.LENGTH_LONG).show();
									dialog.cancel();
								}
								
							}
						});

					}
					
					if (popAdView != null) {
						// Attaching views to the shown dialog happens on the handler's thread; the
						// detached popAdView could be built in the background.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// Eight values give each of the four corners 10 px x and y radii;
								// the fill is near-black at alpha 240.
								float[] outerRadii = new float[] { 10, 10, 10, 10, 10, 10, 10, 10 };
								RectF inset = null;
								float[] innerRadii = null;
								RoundRectShape roundRectShape = new RoundRectShape(outerRadii, inset, innerRadii);
								ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
								shapeDrawable.getPaint().setColor(Color.argb(240, 10, 10, 10));
								popAdView.setBackgroundDrawable(shapeDrawable);
								pop_layout.addView(popAdView);
								// The id must be set before getId is read below, so the close
								// button's RelativeLayout rules can align it to popAdView's top
								// and right edges.
								popAdView.setId(1);
								RelativeLayout.LayoutParams rl_popclose = new RelativeLayout.LayoutParams(
										FrameLayout.LayoutParams.WRAP_CONTENT,
										FrameLayout.LayoutParams.WRAP_CONTENT);
								rl_popclose.addRule(RelativeLayout.ALIGN_TOP,
										popAdView.getId());
								rl_popclose.addRule(RelativeLayout.ALIGN_RIGHT,
										popAdView.getId());
								// Widths of 320 and 240 px get 4 px margins; any other width gets
								// 5 px.
								int screensize = getDisplaySize(context);
								if (screensize == 320) {
									rl_popclose.topMargin = 4;
									rl_popclose.rightMargin = 4;
								} else if (screensize == 240) {
									rl_popclose.topMargin = 4;
									rl_popclose.rightMargin = 4;
								} else {
									rl_popclose.topMargin = 5;
									rl_popclose.rightMargin = 5;
								}
								// Added after popAdView, so the close button draws on top of it.
								pop_layout.addView(closeButton, rl_popclose);
							}
						});

						return null;
					}

					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			} catch (Exception e) {

				// Any exception, such as a context that is not an Activity, is printed and the
				// popup stays empty.
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * The callback puts the loaded drawable on image only when image is non-null.
	 */
	private Drawable fetchImage(String imageTag, String imageUrl,
			ImageView image) {
		return asyncImageLoader.fetchImage(imageTag, imageUrl,
				new LobImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						if (image != null)
							image.setImageDrawable(imageDrawable);
					}
				});
	}

	/**
	 * Returns the layout without creating a dialog; its close button still cancels the static
	 * dialog.
	 */
	public View getContentView(Context context, int mCounter) {
		return getLoadingLayout(context, mCounter);
	}

	/**
	 * A null context does nothing. Otherwise a new translucent dialog replaces the static one and
	 * is shown as a system alert window, a window type that needs the overlay permission.
	 */
	public void show(Context context) {
		if (context != null) {
			dialog = new Dialog(context,
					android.R.style.Theme_Translucent_NoTitleBar);

			LinearLayout mainL = getLoadingLayout(context, 5);

			dialog.setContentView(mainL);
			dialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			dialog.show();
		}
	}
}
