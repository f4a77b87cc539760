/*
 * Runs as a started service that, on a repeating alarm, posts a status bar notification about one
 * randomly chosen row of the mi_list table. A START intent schedules the alarm, and the alarm's
 * keep-alive intents come back to onStartCommand and call showNotification; a STOP intent cancels
 * the alarm and stops the service. showNotification picks a random _id through pickRandomId and
 * reads that id's "###" separated text from shared preferences. It loads the icon from a cached
 * file or through ImageLoader and fills a RemoteViews layout whose ids onCreate resolves by name.
 * The preferences file and its mstarted flag are the same ones LKService uses.
 */
package com.prirolia.groupui;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.widget.RemoteViews;

import com.prirolia.feed.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class DBService extends Service {
	
	/**
	 * Opened in onCreate; holds the mstarted flag and text entries keyed by record id.
	 */
	SharedPreferences prefs;
	Notification notification;
	
    public com.prirolia.db.DbManager dbHelper;

	
	private ImageLoader imageLoader;
	
	//自定义视图变量
	int layoutId;
	/**
	 * These ids, like layoutId, are resource ids resolved by name in onCreate; getIdentifier gives
	 * 0 when a name is missing.
	 */
	int iconId;
	int titleId;
	int textId;
	/**
	 * Set in onStartCommand and setStarted; onDestroy cancels the alarm only when it is true.
	 */
	private boolean running;
	
	/**
	 * The record built by the latest showNotification call, or null when none could be built.
	 */
	com.prirolia.model.DataRecord currentApp;
	
	/**
	 * The cached icon is read from Download/addb/<id>/icon<id>.png.dat under the storage root, so
	 * id 42 gives Download/addb/42/icon42.png.dat. When that file exists it is decoded, and an
	 * IOException leaves the result null. Otherwise the icon is fetched from the fixed remote
	 * prefix plus the id and ".png".
	 */
	private Bitmap loadIcon(com.prirolia.model.DataRecord meta,android.widget.ImageView view) {
		File exdir = com.prirolia.feed.DrawableUtils.getStorageRoot();
		String path = exdir.getPath()+File.separator+"Download/addb/"+meta.getId();
		String name = "icon"+meta.getId()+".png.dat";
		File file = new File(path,name);
		Bitmap bitmap = null;
		if (file.exists()) {
			try {
				InputStream is = new FileInputStream(file);
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			//文件重命名
			File destFile = new File(path+File.separator+"icon"+meta.getId()+".png.dat");
			file.renameTo(destFile);
		} else {
			//apk icon不存在
			bitmap = fetchIcon(""+meta.getId(), "http://m.showcase.example/showapp/imgone/icon"+meta.getId()+".png", view);
		}
		return bitmap;
	}
	
	/**
	 * The cast requires fetchImage to return a BitmapDrawable. The callback gets the same view,
	 * which showNotification passes as null.
	 */
	private Bitmap fetchIcon(String aid,String url, android.widget.ImageView view) {
		Drawable drawable = imageLoader.fetchImage(aid, url,new DBServiceIconCallback(this, view));
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		return bitmap;
	}
	   
   /**
    * Collects each row's _id as a string, from the first row to past the last. A null cursor gives
    * an empty list, and closing the cursor is left to the caller.
    */
   private ArrayList readIds(Cursor c) {
      ArrayList ids = new ArrayList();
	  if (c != null) {
		c.moveToFirst();
	    while (!c.isAfterLast()) {
	        String id = String.valueOf(c.getInt(c.getColumnIndex("_id")));
	        ids.add(id);
	        c.moveToNext();
	    }
      }
	  return ids;
   }
	//存储应用数据的SharedPreferences中的mstarted： 存储是否被启动的状态
	private void setStarted(boolean started){
		// commit writes synchronously, so the flag is stored before running changes.
		prefs.edit().putBoolean("mstarted", started).commit();
		running = started;
	}
	/**
	 * Defaults to false when the key has never been written.
	 */
	private boolean isStarted(){
		boolean started = prefs.getBoolean("mstarted", false);
		return started;
	}
//	 设置循环定时任务， 定时闹钟
	private void scheduleKeepAlive(){
		 // The alarm fires an intent aimed back at this service with the keep-alive action, which
		 // onStartCommand routes to showNotification.
		 Intent intent = new Intent();
	     intent.setClass(this, DBService.class);
	     intent.setAction("net.bai.apks.show.KEEP_ALIVE");
	     // Request code 0 plus the same class and action make this PendingIntent match the one
	     // cancelKeepAlive builds. FLAG_UPDATE_CURRENT reuses it when a second START arrives.
	     PendingIntent sender = PendingIntent.getService(this, 0, 
	          intent,PendingIntent.FLAG_UPDATE_CURRENT);
	    //计算闹钟的间隔为8小时，  
	      long firstTime = SystemClock.elapsedRealtime();
		  firstTime += 2*60*60*1000; //延时2小时
	      long interval = 8*60*60*1000;  //间隔8小时
	      AlarmManager am=(AlarmManager)getSystemService(ALARM_SERVICE);  
	      // ELAPSED_REALTIME counts time since boot and does not wake the device. With the values
	      // above, the first alarm is 7,200,000 ms from now and later ones come every 28,800,000
	      // ms.
	      am.setRepeating(AlarmManager.ELAPSED_REALTIME, firstTime, interval, sender);  
	}
	// 定时任务取消， 定时闹钟取消
	private void cancelKeepAlive(){
		 // Rebuilds an intent equal to the scheduled one, because cancel removes alarms whose
		 // PendingIntent matches by action, component and request code.
		 Intent intent = new Intent();
	     intent.setClass(this, DBService.class);
	     intent.setAction("net.bai.apks.show.KEEP_ALIVE");
	     PendingIntent sender = PendingIntent.getService(this, 0, 
	          intent,0);
	      AlarmManager am=(AlarmManager)getSystemService(ALARM_SERVICE);  
	      am.cancel(sender);
	}
	
	 /**
	  * Returns null when the stored text is empty or splits into fewer than seven "###" fields.
	  * Only fields 2 and 4 are read, so "a###b###Name###d###Sum###f###g" gives name Name and
	  * summary Sum.
	  */
	 private com.prirolia.model.DataRecord pickRandomApp() {
		  String apid = pickRandomId();
		  String value = prefs.getString(apid, "");
		  com.prirolia.model.DataRecord app = null;
		  if (value != null && !"".equals(value)) {
			  String[] data = value.split("###");
			  if (data.length >= 7) {
				  app = new com.prirolia.model.DataRecord();
				  app.setId(apid.trim());
				  app.setName(data[2]);
				  app.setSummary(data[4]);
			  }
		  }
	      return app;
	 }
	 /**
	  * Opens the database on first use. The index is Math.random() times the id count, truncated,
	  * so it always falls between 0 and size minus 1; with 3 ids and a random value of 0.72 it is
	  * (int)2.16 = 2. Returns null when the cursor is null or has no rows.
	  */
	 private String pickRandomId() {
	      String query = "select _id from mi_list desc";
		  com.prirolia.db.DbManager db = null; 
		  if (this.dbHelper == null) {
				initDb();
				db = this.dbHelper;
		  } else {
				db = this.dbHelper;
		  }
		  String aid = null;
	      Cursor c = db.query(query,null);
		  if (c != null) {
			  if (c.getCount() < 1) {
				c.close();
			  } else {
				ArrayList ids = this.readIds(c);
				int index = (int)(Math.random()*ids.size());
				  
				aid = (String) ids.get(index);
				c.close();	  
			  }
		  }
	      return aid;
	 }

	  /**
	   * Creates and opens a DbManager kept for later pickRandomId calls; this class never closes
	   * it.
	   */
	  private void initDb() {
		  com.prirolia.db.DbManager db = new com.prirolia.db.DbManager(this);
		  db.open();
		  this.dbHelper = db;
	  }
	    
	// 显示广告通知
	public void showNotification(){
		   // currentApp is replaced on every call, and nothing is posted when it is null.
		   currentApp = pickRandomApp();
		 if (currentApp != null) {
			 int icon = android.R.drawable.ic_dialog_email;
			 CharSequence tickerText = "";
			 long when = System.currentTimeMillis();
			 notification = new Notification(icon, tickerText, when);
			 // 自定义通知栏布局
			 RemoteViews remoteView = new RemoteViews(getPackageName(),layoutId);
			 // loadIcon gets a null view, so the ImageLoader callback has no view to update.
			 Bitmap bitmap= loadIcon(currentApp, null);
			 remoteView.setImageViewBitmap(iconId, bitmap);
			 remoteView.setTextViewText(titleId,currentApp.getName());
			 remoteView.setTextViewText(textId,currentApp.getSummary());
			 notification.contentView = remoteView;
			 // Ongoing and no-clear keep the notification out of clear-all, while auto-cancel
			 // removes it when the user taps it.
			 notification.flags |= Notification.FLAG_ONGOING_EVENT;
			 notification.flags |= Notification.FLAG_NO_CLEAR;
			 // 通知自动取消
			 notification.flags |= Notification.FLAG_AUTO_CANCEL;
			
			Intent intent = new Intent();
			intent.setClass(this, ShowActivity.class);
			// CLEAR_TOP with SINGLE_TOP reuses a ShowActivity already at the top of its task
			// instead of stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			Bundle bundle = new Bundle();
			bundle.putString("apid", currentApp.getId());
			intent.putExtras(bundle);
			// Request code 0 with FLAG_UPDATE_CURRENT means each new notification overwrites the
			// apid extra of the earlier PendingIntent.
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, 
				intent,PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentIntent = contentIntent;
			
			// 获取状态通知栏管理
			NotificationManager notificationMan = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// 通知唯一标识
			int ID = 1225;
			// The same id every time, so a new notification replaces the previous one instead of
			// adding another.
			notificationMan.notify(ID, notification);
		 }
	}
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		 // Same file name as LKService, so both services read and write one mstarted flag.
		 prefs = getSharedPreferences("addb_echod_list_data",android.content.Context.MODE_PRIVATE); 
		 imageLoader = new ImageLoader();
		 Resources resources = this.getResources();
		 String packname = this.getPackageName();
		 // Looked up by name at runtime; a missing name yields 0, which showNotification then
		 // passes to RemoteViews.
		 layoutId = resources.getIdentifier("com_sliding_data_layout", "layout", packname);
		 iconId = resources.getIdentifier("dbpush_image", "id", packname);
		 titleId = resources.getIdentifier("dbpush_title", "id", packname);
		 textId = resources.getIdentifier("dbpush_text", "id", packname);
	}

	@Override
	public void onDestroy() {
		// Cancels only when this instance has handled a start command.
		if(running==true){
			this.cancelKeepAlive();
		 }
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart may deliver a null intent; action then stays null and none of the
		// branches run.
		super.onStart(intent, startId);
		String action = null;
		if(intent!=null){
			action = intent.getAction();
		}
		if("net.bai.apks.show.STOP".equals(action)){
			this.cancelKeepAlive();
			this.stopSelf();
		}else if("net.bai.apks.show.START".equals(action)){
			this.scheduleKeepAlive();
		}else if("net.bai.apks.show.KEEP_ALIVE".equals(action)){
			showNotification();
		}
		// setStarted is only ever called here, with true; running is set on every command.
		if(!isStarted()){
			setStarted(true);
		}
		running = true;
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

}
