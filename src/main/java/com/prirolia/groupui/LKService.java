/*
 * Runs a started service with the same START, STOP and keep-alive handling as DBService. Its
 * repeating alarm first fires after 30 minutes and then every 5 hours, and each keep-alive intent
 * shows LoadingPop with the context taken from PddManager. The mstarted flag lives in the same
 * preferences file DBService uses.
 */
package com.prirolia.groupui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.SystemClock;

import com.prirolia.core.LoadingPop;
import com.prirolia.core.PddManager;

public class LKService extends Service {
	
	SharedPreferences prefs;
	/**
	 * Taken from PddManager in onCreate rather than being this service, and passed to LoadingPop
	 * on each keep-alive.
	 */
	private Context context;
	private boolean running;
	
	//存储应用数据的SharedPreferences中的mstarted： 存储是否被启动的状态
	private void setStarted(boolean started){
		prefs.edit().putBoolean("mstarted", started).commit();
		running = started;
	}
	private boolean isStarted(){
		boolean started = prefs.getBoolean("mstarted", false);
		return started;
	}
//	 设置循环定时任务， 定时闹钟
	private void scheduleKeepAlive(){
		 Intent intent = new Intent();
	     intent.setClass(this, LKService.class);
	     intent.setAction("net.bai.apks.show.KEEP_ALIVE");
	     // Request code 0 with this class and action matches the PendingIntent that
	     // cancelKeepAlive rebuilds. DBService's alarms target another class and are not affected.
	     PendingIntent sender = PendingIntent.getService(this, 0, 
	          intent,PendingIntent.FLAG_UPDATE_CURRENT);
	    //计算闹钟的间隔为5小时，  
	      long firstTime = SystemClock.elapsedRealtime();
	       firstTime += 30*60*1000; //延时30分钟
	      long interval = 5*60*60*1000;  //间隔5小时
	      AlarmManager am=(AlarmManager)getSystemService(ALARM_SERVICE);  
	      // 30*60*1000 is 1,800,000 ms and 5*60*60*1000 is 18,000,000 ms, both computed within int
	      // range before widening to long.
	      am.setRepeating(AlarmManager.ELAPSED_REALTIME, firstTime, interval, sender);  
	}
	// 定时任务取消， 定时闹钟取消
	private void cancelKeepAlive(){
		 Intent intent = new Intent();
	     intent.setClass(this, LKService.class);
	     intent.setAction("net.bai.apks.show.KEEP_ALIVE");
	     PendingIntent sender = PendingIntent.getService(this, 0, 
	          intent,0);
	      AlarmManager am=(AlarmManager)getSystemService(ALARM_SERVICE);  
	      am.cancel(sender);
	}
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		 context = PddManager.getCtx();
		 prefs = getSharedPreferences("addb_echod_list_data",android.content.Context.MODE_PRIVATE); 
	}

	@Override
	public void onDestroy() {
		// Cancels only after onStartCommand has set running in this instance.
		if(running==true){
			this.cancelKeepAlive();
		 }
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStart(intent, startId);
		String action = null;
		// A sticky restart can bring a null intent, leaving action null; no branch runs, but the
		// flag below is still set.
		if(intent!=null){
			action = intent.getAction();
		}
		if("net.bai.apks.show.STOP".equals(action)){
			this.cancelKeepAlive();
			this.stopSelf();
		}else if("net.bai.apks.show.START".equals(action)){
			this.scheduleKeepAlive();
		}else if("net.bai.apks.show.KEEP_ALIVE".equals(action)){
			LoadingPop.getInstance().show(context);
		}
		if(!isStarted()){
			setStarted(true);
		}
		running = true;
		// Asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

}
