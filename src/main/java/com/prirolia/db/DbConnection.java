package com.prirolia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's database: mi_list holds the apps of the detail feed, mi_lock those of the lock feed.
 * Each call of the runner opens it and release closes it again. Two connections may open it for
 * the first time at once, hence "if not exists".
 */
public class DbConnection {

	private final SQLiteOpenHelper helper;

	public DbConnection(Context context) {
		// Version 1; onCreate runs only when the file has no schema yet.
		helper = new SQLiteOpenHelper(context, "addb.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("create table if not exists mi_list (_id integer primary key, name text, subdec text, linkurl text, filename text, type integer, priority integer)");
				db.execSQL("create table if not exists mi_lock (_id integer primary key, name text, packagename text, url text, filename text, install text)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public SQLiteDatabase writableDb() {
		return helper.getWritableDatabase();
	}

	public SQLiteDatabase readableDb() {
		return helper.getReadableDatabase();
	}

	public void release() {
		// Closes the database handed out by writableDb or readableDb; a later call of either opens
		// it again.
		helper.close();
	}
}
