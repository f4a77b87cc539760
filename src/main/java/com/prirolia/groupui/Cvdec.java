/*
 * Shows a scrollable list of rows from the local mi_list table and starts SecondShowActivity with
 * the id of the tapped row. onCreate stores the activity in the static context and the screen
 * density, then buildUi lays out a title bar, a ListView and a centered spinner and starts
 * loadTask on a new thread. loadList queries the table, keeps the rows in items through readApps,
 * and sends message 290 to loadHandler, or 291 when the table has no rows. buildItems then turns
 * the stored rows into AppItem entries, each with an icon URL.
 */
package com.prirolia.groupui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.prirolia.model.RecordMeta;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class Cvdec extends Activity {
   /**
    * Both static fields are shared by every instance; onCreate sets them before buildUi reads
    * them.
    */
   static Context context;
   /**
    * Stays 1 until onCreate runs; at a density of 1.5 the 25 unit title bar becomes (int)37.5 = 37
    * pixels.
    */
   static float density = 1;
   public static int downloadId =  4691;
   /**
    * View id given to the title bar, which the ListView's BELOW rule refers to.
    */
   int titleId = 1;
   int listId = 2;
   private ListView listView;
   public com.prirolia.db.DbManager dbHelper;
   ArrayList items;
   ProgressBar progressBar;
   public final ScheduledExecutorService scheduler =
      Executors.newScheduledThreadPool(1);
   public final Handler loadHandler = new ListMessageHandler(this);

   /**
    * Decodes an image from the app's assets under the addb/ folder. Any failure, such as a missing
    * file, is swallowed and null is returned, so callers may set a null background or image.
    */
   public static Drawable loadAsset(Context context, String asset) {
      Drawable resource = null;
      try {
         InputStream stream = context.getAssets().open("addb/"+asset);
		 resource = new BitmapDrawable(BitmapFactory.decodeStream(stream));
         stream.close();
      } catch (Exception e) { }
      return resource;
   }
   /**
    * Walks the cursor from its first row to past its last and maps the _id, name, subdec, linkurl
    * and filename columns onto one RecordMeta per row. A null cursor gives an empty list, and
    * closing the cursor is left to the caller.
    */
   private ArrayList readApps(Cursor c) {
      ArrayList apps = new ArrayList();
	  if (c != null) {
		c.moveToFirst();
	    while (!c.isAfterLast()) {
	        RecordMeta app = new RecordMeta();
	        app.setId(Integer.valueOf(c.getInt(c.getColumnIndex("_id"))));
	        app.setName(c.getString(c.getColumnIndex("name")));
	        app.setSummary(c.getString(c.getColumnIndex("subdec")));
	        app.setDownloadUrl(c.getString(c.getColumnIndex("linkurl")));
			app.setFileName(c.getString(c.getColumnIndex("filename")));

	        apps.add(app);
	        c.moveToNext();
	    }
      }

	  return apps;
   }
   void openDetail(RecordMeta meta) {
        Intent intent = new Intent(this,SecondShowActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("appid",String.valueOf(meta.getId()));
		intent.putExtras(bundle);
		startActivity(intent);
   }
   /**
    * A null cursor from the query sends no message at all. In both other branches the cursor is
    * closed before the message goes out, and the rows are read into items before that close.
    */
   void loadList(com.prirolia.db.DbManager db) {
		  String sql = "select * from mi_list desc";
	      Cursor c = db.query(sql,null);
		  if (c != null) {
			  if (c.getCount() < 1) {
				c.close();
				android.os.Message display = new android.os.Message();
				display.what = 291;
				loadHandler.sendMessage(display);
			  } else {
				  this.setItems(readApps(c));
				  c.close();	  
				  android.os.Message display = new android.os.Message();
				  display.what = 290;
				  loadHandler.sendMessage(display);
			  }
		  }
   }

   private void setItems(ArrayList items) {
		this.items = items;
   }

   /**
    * items must already be set by loadList, because it is null until then. Each record's icon URL
    * is the fixed prefix, then its id, then ".png", so id 42 gives the prefix followed by
    * "42.png".
    */
   final ArrayList buildItems() {
      ArrayList items = new ArrayList();
      for (Iterator it = this.items.iterator(); it.hasNext();) {
         RecordMeta app = (RecordMeta) it.next();
		 String prefix = "http://m.showcase.example/showapp/imgone/icon";
		 String image_path = prefix+app.getId()+".png";
		 AppItem item = new AppItem(this,image_path, app);
         items.add(item);
      }
      return items;
   }
	/**
	 * Opens a DbManager bound to this activity and keeps it in dbHelper; nothing in this class
	 * closes it.
	 */
	final void initDb() {
		  com.prirolia.db.DbManager db = new com.prirolia.db.DbManager(this);
		  db.open();
		  this.dbHelper = db;
	}
   /**
    * density must already be set by onCreate, because every fixed height below is multiplied by
    * it.
    */
   final void buildUi() {
      RelativeLayout stage = new RelativeLayout(context);
      stage.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
      LayoutParams.MATCH_PARENT));
      stage.setBackgroundColor(Color.parseColor("#ffffffff"));
      RelativeLayout titleBox = new RelativeLayout(context);
      titleBox.setId(titleId);
      LayoutParams titleBoxLp = new LayoutParams(LayoutParams.MATCH_PARENT,(int)(25*density));
      titleBox.setLayoutParams(titleBoxLp);
      titleBox.setBackgroundDrawable(loadAsset(context,"ad_m_title_bg_blue.png"));
      stage.addView(titleBox);
      TextView tv = new TextView(context);
      LayoutParams tvlp = new LayoutParams(LayoutParams.MATCH_PARENT,(int)(22*density));
      tv.setGravity(Gravity.CENTER_VERTICAL);
      tv.setTextColor(Color.parseColor("#ffeeeeee"));
      tv.setText("热门游戏推荐");
      tv.setTextSize(17);
      tv.setShadowLayer(1,1,1,Color.parseColor("#ffeeeeee"));
	  tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
      // The caption is added to the stage, not to titleBox, so it sits at the stage's top left
      // over the 25 unit bar with its own 22 unit height.
      stage.addView(tv, tvlp);
	  listView = new ListView(this);
      LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	  llp.addRule(RelativeLayout.BELOW,titleBox.getId());
	  listView.setCacheColorHint(Color.parseColor("#00000000"));
      listView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	  stage.addView(listView, llp);
	  //show layout
      setContentView(stage);
	  // The cast requires the list's adapter to hold AppItem objects; a null item is ignored.
	  listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View v, int index, long lastPressTime)
			{
				AppItem item = (AppItem)adapter.getItemAtPosition(index);

				if (item != null) {
					openDetail(item.getApp());
				}
			}
      });
		  // Added last, so it draws above the list, centered in the stage.
		  progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
		  RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
		  LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		  lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		  progressBar.setLayoutParams(lp);
		  stage.addView(progressBar);
		  // Loading starts off the UI thread only after the layout is on screen.
		  new Thread(loadTask).start();
   }

   /**
    * Field initializers run when the activity is constructed, so loadTask is already set when
    * onCreate calls buildUi, even though it is declared below it.
    */
   private Runnable loadTask = new CvdecLoadRunnable(this);

   final ListView getListView() {
	   return listView;
   }
   
   /**
    * Closes this activity, whatever view was clicked.
    */
   public void onClick(View v) {
      this.finish();
   }

   @Override
   public void onCreate(Bundle b) {
      super.onCreate(b);
      // Must come before setContentView, which buildUi calls; the platform rejects it afterwards.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      context = this;
      density = getResources().getDisplayMetrics().density;
      buildUi();
   }

}
