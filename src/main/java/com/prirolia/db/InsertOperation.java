/*
 * Inserts one row of values into a table for DbManager.insert and logs the outcome.
 */
package com.prirolia.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

class InsertOperation implements DbOperation {
	
	final DbManager manager;
	private final String table;
	private final ContentValues values;
	
	InsertOperation(DbManager manager, String table, ContentValues values) {
		this.manager = manager;
		this.table = table;
		this.values = values;
	}
	

	@Override
	public Object execute(SQLiteDatabase db) {
		// replace deletes any row that clashes on a unique constraint before inserting, and
		// returns the new row id or -1 on error; the long is boxed so DbManager can cast it.
		long result = db.replace(table, null, values);
		Log.i("DbManager  insert", result+"");
	    return result;
	}
}
