/*
 * Applies values to the rows of a table that match whereClause, with whereArgs bound to its
 * placeholders, for DbManager.update.
 */
package com.prirolia.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

class UpdateOperation implements DbOperation {
	
	final DbManager manager;
	private final String table;
	private final ContentValues values;
	private final String whereClause;
	private final String[] whereArgs;
	
	UpdateOperation(DbManager manager, String table, ContentValues values, String whereClause, String[] whereArgs) {
		this.manager = manager;
		this.table = table;
		this.values = values;
		this.whereClause = whereClause;
		this.whereArgs = whereArgs;
	}
	

	@Override
	public Object execute(SQLiteDatabase db) {
		// A null whereClause updates every row; the affected-row count is dropped and null is
		// returned, since DbManager.update returns nothing.
		db.update(this.table, this.values, this.whereClause, this.whereArgs);
		return null;
	}
}
