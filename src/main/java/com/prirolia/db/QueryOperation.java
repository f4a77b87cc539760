/*
 * Runs raw SQL for DbManager.query, binding args to its ? placeholders, and returns the Cursor,
 * which the caller must close.
 */
package com.prirolia.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

class QueryOperation implements DbOperation{
	
	final DbManager manager;
	private final String sql;
	private final String[] args;
	
	QueryOperation(DbManager manager, String sql, String[] args) {
		this.manager = manager;
		this.sql = sql;
		this.args = args;
	}

	@Override
	public Object execute(SQLiteDatabase db) {
		Cursor result = db.rawQuery(sql, args);
		// The row count is used only for this log line.
		Log.i("DbManager  count", result.getCount()+"");
		return result;
	}
}
