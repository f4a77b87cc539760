/*
 * Shows a quit-confirmation dialog that features one app picked from the local mi_lock table and
 * lets the user exit, cancel, or open a list through PddManager. show() first picks the app with
 * getLockApp, then builds a portrait or landscape view whose image comes from getLockDrawable, and
 * finally shows it in the shared static dialog. getLockApp also creates the image loader that the
 * network path in getLockDrawable uses, so views must be built only after it has run. When the
 * "isuse" preference is false, or no view is built, a plain AlertDialog with exit and cancel
 * buttons is shown instead.
 */
package com.prirolia.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import java.util.List;

/**
 * 退出广告
 */
public class QuitPopAd{

	/**
	 * App featured in the dialog; null means the table had no uninstalled rows, and clicking the
	 * image then opens the PddManager list instead of starting a download.
	 */
	AppInfo lockApp;
	private LobImageLoader asyncImageLoader;
	/**
	 * Last ImageView built for the featured image; fetchImage's callback puts the downloaded image
	 * into it, so it is assigned before getLockDrawable is called.
	 */
	private ImageView imgLock;
	/**
	 * One dialog shared by every instance; show() replaces it on each call, and close() cancels
	 * whichever one is current.
	 */
	private static Dialog dialog;
	/**
	 * Screen density copied from DisplayMetrics in show(), used to turn the 240 dp image size into
	 * pixels.
	 */
	static float density = 1.0f;
	private static QuitPopAd quitPopAd = null;
	public DbManager dbManager;

	/**
	 * Creates the single instance on first use and then keeps returning it, so lockApp, dbManager
	 * and imgLock persist between shows.
	 */
	public static QuitPopAd getInstance(){
		if(quitPopAd == null){
			quitPopAd = new QuitPopAd();
		}
		return quitPopAd;
	}

	/**
	 * Treats a null or empty package name as not installed; otherwise the app counts as installed
	 * exactly when PackageManager can resolve its ApplicationInfo, and NameNotFoundException maps
	 * to false.
	 */
	private boolean checkAppInstall(Context context,String pkgName) {
		boolean flag = false;
		if (pkgName == null || "".equals(pkgName)) {
			return flag;
		}
		try {
			context.getPackageManager()
					.getApplicationInfo(pkgName,
							PackageManager.GET_UNINSTALLED_PACKAGES);
			flag = true;
		} catch (PackageManager.NameNotFoundException e) {
			flag = false;
		}
		return flag;
	}

	/**  
	* 获得屏幕宽度
	*/
	private int getDisplaySize(Context context){
        // Returns the default display's width in pixels; the portrait layout compares it against
        // exact values to choose padding.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		return windowManager.getDefaultDisplay().getWidth();
	}

	/**
	 * Decodes an image from the assets "addb" folder; any exception, such as a missing file, is
	 * swallowed and the method returns null.
	 */
	public static Drawable getImageFromAssetFile(Context context,String fileName){
		Drawable image = null;
		try{
			InputStream is = context.getAssets().open("addb/"+fileName);
			Bitmap bmp = BitmapFactory.decodeStream(is);
			image = new BitmapDrawable(bmp);
			is.close();
		}catch (Exception e) {
		}
		return image;
	}

	/**
	 * Reads every row whose install column is null, newest _id first, and marks each row whose
	 * package is installed with install = "3" so later queries skip it. It returns the last
	 * uninstalled row in that order, which is the oldest one. Example: rows 9, 7 and 4 with only 7
	 * installed; row 7 is marked and row 4 is returned.
	 */
	private AppInfo getLockApp(final Context context){
		AppInfo ai = null;
		// The loader is created here rather than in a constructor, so fetchImage only works after
		// this method has run.
		asyncImageLoader = new LobImageLoader();
		if(dbManager == null){
			initDb(context);
		}
		String sql = "select * from mi_lock where install is null order by _id desc";
		Cursor cursor = dbManager.query(sql, null);
		if(cursor != null){
			List<AppInfo> infoList = new ArrayList<AppInfo>();
			// An empty result closes the cursor and returns null, which makes the dialog show the
			// default asset image.
			if(cursor.getCount() < 1){
				cursor.close();
				return ai;
			}
			if(cursor != null){
				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					AppInfo info = new AppInfo();
					info.setId(cursor.getInt(cursor.getColumnIndex("_id"))+"");
					info.setName(cursor.getString(cursor.getColumnIndex("name")));
					info.setPackageName(cursor.getString(cursor.getColumnIndex("packagename")));
					info.setUrl(cursor.getString(cursor.getColumnIndex("url")));
					info.setFileName(cursor.getString(cursor.getColumnIndex("filename")));
					infoList.add(info);
					cursor.moveToNext();
				}
				cursor.close();
			}
			// Rows are read into a list and the cursor is closed first, so the database updates
			// below do not run while the cursor is open.
			for(AppInfo item : infoList){
				if(checkAppInstall(context, item.getPackageName())){
					//表示当前应用已经安装过，修改上传标识
					ContentValues cv = new ContentValues();
					cv.put("install", "3");//标记为本地已经安装过
					dbManager.update("mi_lock", cv, "_id=?", new String[]{item.getId()});
				}else{
					ai = item;
				}
			}
		}
		return ai;
	}
	/**
	* 横屏幕
	*/
	private LinearLayout getQuitView_Landscape(final Context context,final Dialog dialog){
		//标题区域圆角常量
		float[] oR = new float[] {10,10, 0,0, 0,0, 10,10};
		// RoundRectShape radii come in pairs for the top-left, top-right, bottom-right and
		// bottom-left corners, so only the title's left corners are rounded, making it the left
		// end of a horizontal strip.
		ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(oR,null,null));
		shapeDrawable.getPaint().setColor(Color.argb(200,10,10,10));
		//按钮区域圆角常量
		float[] oR2 = new float[] {0,0, 10,10, 10,10, 0,0};
		// Rounds only the right corners, closing the right end of the strip formed by the title,
		// the image and the buttons.
		ShapeDrawable shapeDrawable2 = new ShapeDrawable(new RoundRectShape(oR2,null,null));
		shapeDrawable2.getPaint().setColor(Color.argb(200,20,20,20));

		LinearLayout ll  = new LinearLayout(context);
		ll.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		ll.setBackgroundColor(Color.argb(80, 0, 0, 0));
		ll.setGravity(Gravity.CENTER);
		ll.setOrientation(LinearLayout.HORIZONTAL);

		RelativeLayout rlHead = new RelativeLayout(context);
		rlHead.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		rlHead.setGravity(Gravity.CENTER);
		//标题区
		LinearLayout llTitle = new LinearLayout(context);
		TextView tv = new TextView(context);
		tv.setText("确定要退出吗？");
		tv.setTextSize(18);
		// A width of one em wraps the title into a narrow vertical column, one character per line,
		// beside the image.
		tv.setEms(1);
		tv.setTextColor(Color.WHITE);
		// IDs come from the clock so the RelativeLayout rules below can refer to the title and
		// image panels; the image panel's ID is read separately with one added.
		llTitle.setId((int)System.currentTimeMillis());
		llTitle.setPadding(10, 10, 10, 0);
		llTitle.setBackgroundDrawable(shapeDrawable);
		llTitle.addView(tv);
		LinearLayout llAd = null;//广告
		ImageView imgAd = null;
		
		// Casts the context to Activity, so this view needs an Activity context, just as the exit
		// button's finish() does.
		int iHeightTmp = ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
		// On short screens the image is sized from the screen height instead of density; for
		// example, a height of 480 gives a 480 - 75 - 55 = 350 pixel square.
		int iIvHeightTmp = iHeightTmp - 75 - 55;
		if(iHeightTmp <= 480){
			llAd= new LinearLayout(context);
			imgAd = new ImageView(context);
			imgLock = imgAd;
			imgAd.setBackgroundDrawable(getLockDrawable(context, lockApp));
			imgAd.setLayoutParams(new LinearLayout.LayoutParams(iIvHeightTmp, iIvHeightTmp, 1));
		}else{
			llAd= new LinearLayout(context);
			//中间图片区
			imgAd = new ImageView(context);
			imgLock = imgAd;
			imgAd.setBackgroundDrawable(getLockDrawable(context, lockApp));
			imgAd.setLayoutParams(new LinearLayout.LayoutParams((int)(240*density), (int)(240*density),1));
		}
		if(imgAd != null){
			imgAd.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Downloads the featured app from its stored URL under its file name and shows
					// a toast saying the download has started.
					if(lockApp == null){//后台没有数据
						PddManager.getInstance().showList(context);
					}else{
						DownloadTask download = new DownloadTask(context,lockApp.getName(),lockApp.getFileName(),1567);
						download.execute(new String[]{lockApp.getUrl()});
						
						Toast.makeText(context,"正在下载"+lockApp.getName()+"...,"+"下载后请立即安装,以免重新下载耗费流量", Toast.LENGTH_LONG).show();
					}
				}
			});
		}
		RelativeLayout.LayoutParams rpTile;
		RelativeLayout.LayoutParams rpAd;
		RelativeLayout.LayoutParams rpButton;
		RelativeLayout.LayoutParams rpTotal;
		if(llAd != null){
			llAd.addView(imgAd);
			llAd.setBackgroundColor(Color.argb(200,40,40,40));
			llAd.setId((int)(System.currentTimeMillis()+1));
			llAd.setPadding(2, 0, 2, 0);
			
			LinearLayout llButtArea = new LinearLayout(context);
			llButtArea.setOrientation(LinearLayout.VERTICAL);
			llButtArea.setBackgroundDrawable(shapeDrawable2);
			llButtArea.setPadding(3, 8, 3, 3);
			
			LinearLayout llButtArea1 = new LinearLayout(context);
			llButtArea1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			llButtArea1.setOrientation(LinearLayout.VERTICAL);
			llButtArea1.setGravity(Gravity.TOP);

			LinearLayout llButtArea2 = new LinearLayout(context);
			llButtArea2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT));
			llButtArea2.setGravity(Gravity.BOTTOM);
			//退出
			Button btOut = new Button(context);
			btOut.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			btOut.setText(" 退 出 ");
			// Cancels the dialog and then finishes the hosting Activity, which ends the screen the
			// user was asking to leave.
			btOut.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(dialog!=null){
						dialog.cancel();
					}
					((Activity)context).finish();
				}
			});
			//取消
			Button btCancel= new Button(context);
			btCancel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			btCancel.setText(" 取 消 ");
			btCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			//更多
			Button btMore = new Button(context);
			btMore.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			btMore.setText(" 更 多 ");
			btMore.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PddManager.getInstance().showList(context);
					if(dialog!=null){
						dialog.cancel();
					}
				}
			});
			//添加按钮
			llButtArea1.addView(btOut);
			llButtArea1.addView(btCancel);
			llButtArea2.addView(btMore);
			llButtArea.addView(llButtArea1);
			llButtArea.addView(llButtArea2);
			
			rpTile = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			// The title matches the image panel's top and bottom so both have the same height; the
			// image sits right of the title and the buttons right of the image.
			rpTile.addRule(RelativeLayout.ALIGN_TOP,llAd.getId());
			rpTile.addRule(RelativeLayout.ALIGN_BOTTOM,llAd.getId());

			rpAd = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			rpAd.addRule(RelativeLayout.RIGHT_OF,llTitle.getId());

			rpButton = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			rpButton.addRule(RelativeLayout.RIGHT_OF,llAd.getId());
			rpButton.addRule(RelativeLayout.ALIGN_TOP,llAd.getId());
			rpButton.addRule(RelativeLayout.ALIGN_BOTTOM,llAd.getId());

			rlHead.addView(llTitle,rpTile);
			rlHead.addView(llAd,rpAd);
			rlHead.addView(llButtArea,rpButton);

			//组装
			ll.addView(rlHead);
		}else{
			ll = null;
		}
		return ll;
	}
	/**
	 * 竖屏幕
	 */
	private LinearLayout getQuitView_Portrait(final Context context,final Dialog dialog){
		//屏幕宽
		int iWidth = getDisplaySize(context);
		// Title padding depends on the exact screen width: 320 gives 10 on the top, bottom and
		// left; 240 gives 10 on the left and 5 on the top and bottom; any other width gives 15.
		// The right side is always 0.
		int iPadding = 0;
		//标题区域圆角常量
		float[] oR = new float[] {10,10, 10,10, 0,0, 0,0};
		// Here the title rounds its top corners and the button bar rounds its bottom corners, so
		// together they frame the image as a vertical card.
		ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(oR,null,null));
		shapeDrawable.getPaint().setColor(Color.argb(240,10,10,10));
		//按钮区域圆角常量
		float[] oR2 = new float[] {0,0, 0,0, 10,10, 10,10};
		ShapeDrawable shapeDrawable2 = new ShapeDrawable(new RoundRectShape(oR2,null,null));
		shapeDrawable2.getPaint().setColor(Color.argb(240,20,20,20));

		LinearLayout ll  = new LinearLayout(context);

		ll.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		ll.setBackgroundColor(Color.argb(80, 0, 0, 0));
		ll.setGravity(Gravity.CENTER);
		ll.setOrientation(LinearLayout.VERTICAL);
		
		RelativeLayout rlHead = new RelativeLayout(context);
		rlHead.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		rlHead.setGravity(Gravity.CENTER);
		//标题区
		LinearLayout llTitle = new LinearLayout(context);
		TextView tv = new TextView(context);
		tv.setText("确定要退出吗？");
		tv.setTextSize(18);
		tv.setTextColor(Color.WHITE);
		llTitle.setId((int)System.currentTimeMillis());
		//内边距按屏幕宽度设置
		if(iWidth == 320){
			iPadding = 10;
			llTitle.setPadding(iPadding, iPadding, 0, iPadding);
		}else if(iWidth == 240){
			iPadding = 5;
			llTitle.setPadding(iPadding*2, iPadding, 0, iPadding);
		}else{
			iPadding = 15;
			llTitle.setPadding(iPadding, iPadding, 0, iPadding);
		}
		llTitle.setBackgroundDrawable(shapeDrawable);
		llTitle.addView(tv);
		//中间图片区
		LinearLayout llAd = new LinearLayout(context);
		ImageView imgAd = new ImageView(context);
		imgLock = imgAd;
		imgAd.setBackgroundDrawable(getLockDrawable(context, lockApp));
		// The image is always 240 dp square in portrait; at density 1.5 that is 360 pixels.
		imgAd.setLayoutParams(new LinearLayout.LayoutParams((int)(240*density), (int)(240*density),1));
		imgAd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(lockApp == null){//后台没有数据
					PddManager.getInstance().showList(context);
				}else{
					DownloadTask download = new DownloadTask(context,lockApp.getName(),lockApp.getFileName(),1567);
					download.execute(new String[]{lockApp.getUrl()});
					Toast.makeText(context,"正在下载"+lockApp.getName()+"...,"+"下载后请立即安装,以免重新下载耗费流量", Toast.LENGTH_LONG).show();
				}
			}
		});
		llAd.addView(imgAd);
		llAd.setBackgroundColor(Color.argb(200,40,40,40));
		llAd.setId((int)(System.currentTimeMillis()+1));
		// iPadding is reused here as the image panel's 5 pixel side padding, separate from the
		// title padding chosen above.
		iPadding = 5;
		llAd.setPadding(iPadding, 0, iPadding, 0);
		//按钮区
		LinearLayout llButtArea = new LinearLayout(context);
		llButtArea.setGravity(Gravity.CENTER);
		llButtArea.setOrientation(LinearLayout.HORIZONTAL);
		llButtArea.setPadding(3, 10, 3, 10);
		llButtArea.setBackgroundDrawable(shapeDrawable2);
		//退出
		Button btOut = new Button(context);
		// Weight 1 on each of the three buttons gives them equal shares of the bar's width.
		btOut.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,1));
		btOut.setText(" 退 出 ");
		btOut.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dialog!=null){
					dialog.cancel();
				}
				((Activity)context).finish();
			}
		});
		//取消
		Button btCancel= new Button(context);
		btCancel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,1));
		btCancel.setText(" 取 消 ");
		btCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		//更多
		Button btMore = new Button(context);
		btMore.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,1));
		btMore.setText(" 更 多 ");
		btMore.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PddManager.getInstance().showList(context);
				if(dialog!=null){
					dialog.cancel();
				}
			}
		});
		//添加按钮
		llButtArea.addView(btOut);
		llButtArea.addView(btCancel);
		llButtArea.addView(btMore);

		RelativeLayout.LayoutParams rpTile = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// The title spans the image panel's left and right edges, the image sits below the title,
		// and the buttons sit below the image at the same width.
		rpTile.addRule(RelativeLayout.ALIGN_LEFT,llAd.getId());
		rpTile.addRule(RelativeLayout.ALIGN_RIGHT,llAd.getId());

		RelativeLayout.LayoutParams rpAd = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		rpAd.addRule(RelativeLayout.BELOW,llTitle.getId());

		RelativeLayout.LayoutParams rpButton = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		rpButton.addRule(RelativeLayout.BELOW,llAd.getId());
		rpButton.addRule(RelativeLayout.ALIGN_LEFT,llAd.getId());
		rpButton.addRule(RelativeLayout.ALIGN_RIGHT,llAd.getId());

		rlHead.addView(llTitle,rpTile);
		rlHead.addView(llAd,rpAd);
		rlHead.addView(llButtArea,rpButton);

		//组装
		ll.addView(rlHead);

		return ll;
	}
	/**
	 * 根据图片地址读取sd卡图片
	 */
	private Drawable getLockDrawable(Context context,AppInfo ai){
		// With no featured app, the bundled default image is used. Otherwise a cached file named
		// after the app's ID is decoded from the storage download folder, and if that file is
		// missing the image is requested over the network.
		Drawable drawable = null; 
		if(ai == null){
			drawable = getImageFromAssetFile(context,"pic_def.png");
		}else{
			// Images are kept per app under Download/lob/<id>/ok_<id>_a.jpg.dat. For example, ID
			// 12 gives the folder lob/12 and the file ok_12_a.jpg.dat.
			String imgRoot = DrawableUtils.getStorageRoot().getPath()+ File.separator +"Download/lob"+ "/"+ai.getId();
			String imgFlag = "ok_"+ai.getId()+"_a.jpg";
			File pFile = new File(imgRoot,imgFlag+".dat");
			
			if(pFile.exists()){
				FileInputStream fis;
				try {
					fis = new FileInputStream(pFile);
					Bitmap bitmap = BitmapFactory.decodeStream(fis);
					fis.close();
					drawable = new BitmapDrawable(bitmap);
				} catch (IOException e) {
					e.printStackTrace();
				}
				pFile.renameTo(new File(imgRoot+ File.separator +"ok_"+ai.getId()+"_a.jpg.dat"));
			}else{
				//如果本地没有下载就联网
				String imageUrl = "http://m.lockimg.example/showapp/imgone/lock/"+"ok_"+ai.getId()+"_a.jpg";
				// Needs asyncImageLoader to exist already, which is why show() calls getLockApp
				// before building either view.
				drawable = this.fetchImage(String.valueOf(ai.getId()), imageUrl, imgLock);
			}
		}
		return drawable;
	}
	private void initDb(Context context){
		// Opens the database on first need; getLockApp calls it only while dbManager is null, so
		// one connection is reused across shows.
		dbManager = new DbManager(context);
		dbManager.open();
	}
	/**
	 * 从远程下载图片
	 * 
	 * @return 返回远程下载的图片
	 */
	private Drawable fetchImage(String id,String imageUrl,final ImageView v) {
		//先异步获取图片
		Drawable cachedImage = asyncImageLoader.fetchImage(id,imageUrl,
				new LobImageCallback() {

					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						// When the image arrives later, it is set as the foreground image of the
						// view, on top of whatever background was set during building.
						if(v != null){
							v.setImageDrawable(imageDrawable);
						}
					}
				});
		// Returns what the loader provides immediately. This becomes the image view's background,
		// while a later result comes through the callback.
		return cachedImage;
	}
	/**
	 * 关闭
	 */
	public void close(){
		// Cancels only a dialog that is currently showing; it does nothing if show() has never
		// run.
		if (dialog != null && dialog.isShowing()){
			dialog .cancel();
		}
	}
	/**
	 * 展示
	 */
	public void show(final Context context){
		// Must run before the views are built, because they read lockApp and depend on the loader
		// this call creates.
		lockApp = getLockApp(context);
		SharedPreferences share = context.getSharedPreferences("device_data",Activity.MODE_PRIVATE);
		// The "isuse" flag in device_data defaults to false, so the custom dialog only appears
		// after something has stored true there.
		boolean isUse = share.getBoolean("isuse", false);
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		density = dm.density;
		// The translucent, title-less theme lets the half-transparent full-screen layout cover the
		// screen.
		dialog = new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar);

		// 屏幕方向  
		final int orientation = context.getResources().getConfiguration().orientation;
		LinearLayout quitView = null;
		// Every orientation that is not portrait, including undefined ones, gets the landscape
		// layout.
		if(orientation == Configuration.ORIENTATION_PORTRAIT){
			quitView = getQuitView_Portrait(context,dialog);
		}else{//横屏
			quitView = getQuitView_Landscape(context,dialog);
		}
		// The fallback is a standard system dialog whose confirm button cancels it and finishes
		// the Activity. The dialog built above stays unshown.
		if(quitView == null || !isUse){
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("退出提示").setMessage("确定要退出当前应用吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(dialog!=null){
								dialog.cancel();
							}
							((Activity)context).finish();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}).create().show();
			return;
		}
		// The custom view fills the translucent dialog; its buttons cancel this same dialog, which
		// was passed in when the view was built.
		dialog.setContentView(quitView);
		dialog.show();
	}
}
