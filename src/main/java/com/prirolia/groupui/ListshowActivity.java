/*
 * Shows rows from the mi_list table in a list between a green title bar and a bottom bar of two
 * buttons, and starts SecondShowActivity with the id of the tapped row. buildUi builds the whole
 * layout and ends by calling showTopPanel, which shows the up arrow and the spinner and runs
 * loadTopTask on a new thread. showAppPanel does the same with the down arrow and loadAppsTask.
 * loadList picks a query by its forceFlag, stores the rows and sends message 290, or 291 when
 * there are none, to loadHandler. buildItems turns the stored rows into ListEntry objects, each
 * with an icon URL.
 */
package com.prirolia.groupui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class ListshowActivity extends Activity {
   /**
    * Both static fields are shared by every instance; onCreate sets them before buildUi uses them,
    * so at density 2 the 35 unit title bar is 70 pixels tall.
    */
   static Context context;
   static float density = 1;
   public static int downloadId =  4691;
   /**
    * Added to the clock-based base id so the bottom bar and arrow bar get ids after the title
    * bar's.
    */
   int offsetId = 1;
   int spareId = 2;
   private ListView listView;
   public com.prirolia.db.DbManager dbHelper;
   ArrayList items;
   ProgressBar progressBar;
   public final ScheduledExecutorService scheduler =
      Executors.newScheduledThreadPool(1);
   public final Handler loadHandler = new ActivityHandler(this);
   /**
    * Decodes an image from the addb/ assets folder; any failure is swallowed and null is returned.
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
    * Maps each row's _id, name, subdec, linkurl and filename onto one RecordMeta. A null cursor
    * gives an empty list, and the caller closes the cursor.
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
    * forceFlag 18 selects rows of type 2 and 17 selects rows of type 1, both ordered by priority;
    * any other value selects every row in no set order. A null cursor sends no message; otherwise
    * the rows are read before the cursor is closed, and the message is sent last.
    */
   void loadList(com.prirolia.db.DbManager db, int forceFlag) {
		  String sql = null;
		  if (forceFlag == 18) {
			sql = "select * from mi_list where type=2 order by priority";
		  } else if (forceFlag == 17) {
			sql = "select * from mi_list where type=1 order by priority";
		  } else {
			sql = "select * from mi_list";
		  }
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
    * items must already be set by loadList. Each record becomes a ListEntry whose icon URL is the
    * fixed prefix, its id and ".png".
    */
   final ArrayList buildItems() {
      ArrayList items = new ArrayList();
      for (Iterator it = this.items.iterator(); it.hasNext();) {
         RecordMeta app = (RecordMeta) it.next();
		 String prefix = "http://m.showcase.example/showapp/imgone/icon";

		 String image_path = prefix+app.getId()+".png";
		 ListEntry item = new ListEntry(this,image_path, app);
         items.add(item);
      }
      return items;
   }
	/**
	 * Opens a DbManager for this activity and keeps it in dbHelper; this class never closes it.
	 */
	final void initDb() {
		  com.prirolia.db.DbManager db = new com.prirolia.db.DbManager(this);
		  db.open();
		  this.dbHelper = db;
	}
	/**
	 * Both arrows show the same asset and start invisible; each panel method makes exactly one of
	 * them visible.
	 */
	private ImageView upArrow;
	private ImageView downArrow;
	/**
	 * Needs buildUi to have created the arrows and the spinner. Every call starts a new Thread
	 * running the same loadTopTask instance.
	 */
	final void showTopPanel() {
        upArrow.setVisibility(View.VISIBLE);
		downArrow.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		new Thread(loadTopTask).start();
	}
	/**
	 * Mirrors showTopPanel: the down arrow shows and loadAppsTask runs on a new thread.
	 */
	final void showAppPanel() {
        upArrow.setVisibility(View.INVISIBLE);
		downArrow.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		new Thread(loadAppsTask).start();
	}
   /**
    * density must be set by onCreate first, because the bar heights are multiplied by it.
    */
   final void buildUi() {
      RelativeLayout stage = new RelativeLayout(context);
      stage.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
      LayoutParams.MATCH_PARENT));
      stage.setBackgroundColor(Color.parseColor("#ffffffff"));
      RelativeLayout titleBox = new RelativeLayout(context);
      titleBox.setId((int)System.currentTimeMillis());
      LayoutParams titleBoxLp = new LayoutParams(LayoutParams.MATCH_PARENT,(int)(35*density));
      titleBox.setLayoutParams(titleBoxLp);
      titleBox.setBackgroundColor(Color.parseColor("#159d12"));
      TextView titleTV = new TextView(context);
      LayoutParams tvlp = new LayoutParams(LayoutParams.MATCH_PARENT,(int)(30*density));
      // The caption is centered in the 35 unit bar at a 30 unit height, with 3 pixel top and
      // bottom margins.
      tvlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
      tvlp.setMargins(0,3,0,3);
      titleTV.setGravity(Gravity.CENTER);
      titleTV.setTextColor(Color.parseColor("#ffeeeeee"));
      titleTV.setText("精品推荐");
      titleTV.setTextSize(22);
      titleTV.setShadowLayer(1,1,1,Color.parseColor("#ffeeeeee"));
      titleBox.addView(titleTV,tvlp);
      stage.addView(titleBox);
	  //bottom
	  LinearLayout bottomBox = new LinearLayout(context) ;
      // Each id reads the clock again and adds a larger offset, so the three ids differ as long as
      // the clock does not go backward. Readings of 1000, 1000 and 1001 give ids 1000, 1001 and
      // 1003.
      bottomBox.setId((int)System.currentTimeMillis()+offsetId);
      bottomBox.setBackgroundColor(Color.parseColor("#159d12"));
      LayoutParams botLp = new LayoutParams(LayoutParams.MATCH_PARENT,(int)(55*density));
	  // Pins the bar to the stage bottom. With weight 1 each, the two buttons share the spare
	  // width equally.
	  botLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	  Button gameBtn = new Button(context);
      LinearLayout.LayoutParams gblp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,(int)(55*density));
      gblp.weight = 1.0f;
      gblp.setMargins(0,3,0,3);
      gameBtn.setText("游戏");
      gameBtn.setTextSize(18);
      gameBtn.setTextColor(Color.parseColor("#ffeeeeee"));
      gameBtn.setBackgroundColor(Color.parseColor("#159d12"));
	  gameBtn.setOnClickListener(new RefreshClickListener(this));
      Button appsBtn = new Button(context);
      LinearLayout.LayoutParams ablp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,(int)(55*density));
      ablp.weight = 1.0f;
      ablp.setMargins(0,3,0,3);
      appsBtn.setText("应用");
      appsBtn.setTextSize(18);
      appsBtn.setTextColor(Color.parseColor("#ffeeeeee"));
      appsBtn.setBackgroundColor(Color.parseColor("#159d12"));
      bottomBox.addView(gameBtn,gblp);
	  bottomBox.addView(appsBtn,ablp);
      stage.addView(bottomBox,botLp);

	  appsBtn.setOnClickListener(new MoreClickListener(this));
	  
	  LinearLayout arrowBar = new LinearLayout(context);
	  arrowBar.setId((int)System.currentTimeMillis()+offsetId+1);
      arrowBar.setBackgroundColor(Color.parseColor("#00000000"));
      RelativeLayout.LayoutParams arrowBarLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
	  // The arrow bar sits just above the bottom bar, and the list below is held between the title
	  // bar and the arrow bar.
	  arrowBarLp.addRule(RelativeLayout.ABOVE,bottomBox.getId());
	  upArrow = new ImageView(context);
      upArrow.setVisibility(View.INVISIBLE);
      LinearLayout.LayoutParams uarlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
      uarlp.weight = 1.0f;
	  upArrow.setImageDrawable(loadAsset(context,"flag_fling_arrow.png"));
      upArrow.setBackgroundColor(Color.parseColor("#00000000"));
	  downArrow = new ImageView(context);
      downArrow.setVisibility(View.INVISIBLE);
      LinearLayout.LayoutParams daplp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
      daplp.weight = 1.0f;
      downArrow.setImageDrawable(loadAsset(context,"flag_fling_arrow.png"));
      downArrow.setBackgroundColor(Color.parseColor("#00000000"));
	  arrowBar.addView(upArrow,uarlp);
	  arrowBar.addView(downArrow,daplp);
	  stage.addView(arrowBar,arrowBarLp);
	  
	  listView = new ListView(this);
      LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	  llp.addRule(RelativeLayout.BELOW,titleBox.getId());
	  llp.addRule(RelativeLayout.ABOVE,arrowBar.getId());
	  listView.setCacheColorHint(Color.parseColor("#00000000"));
      listView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	  stage.addView(listView, llp);
	  //show layout
      setContentView(stage);
	  // The cast requires the adapter to hold ListEntry objects; a null item is ignored.
	  listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View v, int index, long lastPressTime)
			{
				ListEntry item = (ListEntry)adapter.getItemAtPosition(index);

				if (item != null) {
					openDetail(item.getInfo());
				}
			}
      });
		  progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
		  RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
		  LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		  lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		  progressBar.setLayoutParams(lp);
		  stage.addView(progressBar);
		  // The spinner stays hidden only until showTopPanel, called next, makes it visible for
		  // the first load.
		  progressBar.setVisibility(View.GONE);
		  showTopPanel();
	}

   /**
    * Field initializers run at construction, so both tasks exist before onCreate. Each is a single
    * Runnable reused by every thread the panel methods start.
    */
   private Runnable loadTopTask = new LoadListRunnable(this);

   private Runnable loadAppsTask = new ReloadListRunnable(this);
	final ListView getListView() {
	    return listView;
	}
	
	//单击事件
	public void onClick(View v) {
		this.finish();
	}

	//生命周期
	@Override
	public void onCreate(Bundle b) {
	    super.onCreate(b);
        // Must come before setContentView inside buildUi; the platform rejects it afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
	    context = this;
	    density = getResources().getDisplayMetrics().density;

	    buildUi();
	}

}
