package com.prirolia.core;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.prirolia.db.DbManager;
import com.prirolia.feed.AppDetailLoader;
import com.prirolia.feed.AppListLoader;
import com.prirolia.feed.ImageCallback;
import com.prirolia.feed.ImageLoader;
import com.prirolia.groupui.DBService;
import com.prirolia.groupui.LKService;
import com.prirolia.groupui.ListshowActivity;
import com.prirolia.model.AppInfo;
import com.prirolia.model.DataRecord;

import java.util.List;

/**
 * Loads the two feeds from the ad server (the string resource ad_server) and starts the two
 * services that show them.
 */
public class PddManager {

	private static PddManager pddManager;
	/**
	 * Overwritten by every request and by showList; ImageLoader reads it to rewrite image URLs.
	 */
	private static Context ctx;

	public static PddManager getInstance() {
		if (pddManager == null)
			pddManager = new PddManager();
		return pddManager;
	}

	/**
	 * The context last handed to the manager.
	 */
	public static Context getCtx() {
		return ctx;
	}

	private static String server(Context context) {
		// Looked up by name at run time, so the host app must define a string named ad_server;
		// getString throws when it does not.
		return context.getString(context.getResources().getIdentifier("ad_server", "string", context.getPackageName()));
	}

	/**
	 * Loads the detail feed in the background: each app becomes a mi_list row, a record in the
	 * preferences addb_echod_list_data under its id and an icon in the cache; then isuse is set and
	 * DBService started. Nothing is stored when the feed cannot be loaded.
	 */
	public void requestMessage(final Context context) {
		// Set before the thread starts so that icon downloads started by this request already see
		// this context.
		ctx = context;
		final String server = server(context);
		new Thread("PddManager message") {
			public void run() {
				// Null means the feed could not be loaded: nothing is written and DBService is not
				// started.
				List apps = new AppDetailLoader(server + "/showapp/addb.xml").loadDetails();
				if (apps == null)
					return;
				DbManager db = new DbManager(context).open();
				SharedPreferences prefs = context.getSharedPreferences("addb_echod_list_data", Context.MODE_PRIVATE);
				ImageLoader icons = new ImageLoader();
				for (Object o : apps) {
					DataRecord app = (DataRecord) o;
					ContentValues values = new ContentValues();
					values.put("_id", app.getId());
					values.put("name", app.getName());
					values.put("subdec", app.getSummary());
					values.put("linkurl", app.getDownloadUrl());
					values.put("filename", app.getFileName());
					values.put("type", app.getType());
					values.put("priority", app.getPriority());
					db.insert("mi_list", values);
					// the ten fields in the order ShowActivity, SecondShowActivity and DBService split them
					String record = app.getDescription() + "###" + app.getFileName() + "###" + app.getName() + "###"
							+ app.getPackageName() + "###" + app.getSummary() + "###" + app.getType() + "###"
							+ app.getVersion() + "###" + app.getSize() + "###" + app.getLanguage() + "###"
							+ app.getDownloadUrl();
					// Keyed by id, so a later feed with the same id replaces the stored record.
					prefs.edit().putString(app.getId(), record).commit();
					// The callback is empty: the call only fills the icon cache, and an icon
					// already cached is returned and dropped.
					icons.fetchImage(app.getId(), server + "/showapp/imgone/icon" + app.getId() + ".png", new ImageCallback() {
						public void onImageLoaded(Drawable imageDrawable, String imageUrl) {
						}
					});
				}
				// isuse is set only when the feed held at least one app, yet DBService starts even
				// for an empty feed.
				if (apps.size() > 0) {
					context.getSharedPreferences("device_data", Context.MODE_PRIVATE).edit().putBoolean("isuse", true).commit();
				}
				Intent intent = new Intent(context, DBService.class);
				intent.setAction("net.bai.apks.show.START");
				context.startService(intent);
			}
		}.start();
	}

	/**
	 * Loads the lock feed in the background into mi_lock, then starts LKService.
	 */
	public void requestBigImg(final Context context) {
		ctx = context;
		final String server = server(context);
		new Thread("PddManager lock") {
			public void run() {
				List apps = new AppListLoader(server + "/showapp/lob.xml").loadApps();
				// As in requestMessage, a null list stops here before any insert or service start.
				if (apps == null)
					return;
				DbManager db = new DbManager(context).open();
				for (Object o : apps) {
					AppInfo app = (AppInfo) o;
					ContentValues values = new ContentValues();
					values.put("_id", app.getId());
					values.put("name", app.getName());
					values.put("packagename", app.getPackageName());
					values.put("url", app.getUrl());
					values.put("filename", app.getFileName());
					db.insert("mi_lock", values);
				}
				Intent intent = new Intent(context, LKService.class);
				intent.setAction("net.bai.apks.show.START");
				context.startService(intent);
			}
		}.start();
	}

	/**
	 * Opens the more-apps list.
	 */
	public void showList(Context context) {
		ctx = context;
		context.startActivity(new Intent(context, ListshowActivity.class));
	}
}
