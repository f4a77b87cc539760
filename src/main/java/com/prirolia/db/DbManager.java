/*
 * Turns insert, update and query calls into operation objects and hands each to the runner, which
 * picks a writable or readable database, runs the operation and then releases the connection.
 * open() must be called first: until then connection and runner are null and every call throws
 * NullPointerException.
 */
package com.prirolia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class DbManager {

	private DbConnection connection;
	private final Context context;
	protected DbTransactionRunner runner;
	private static final Boolean WRITABLE = true;
	private static final Boolean READ_ONLY = false;
	
	public DbManager(Context context){
		this.context = context;
	}

	public long insert(String table,ContentValues values){
		// InsertOperation returns a boxed long row id, so this cast to Long holds.
		return (Long) runner.runWithConnection(WRITABLE, connection, new InsertOperation(this, table, values));
	}

	public Cursor query(String sql, String[] whereArgs){
		return (Cursor) runner.runWithConnection(READ_ONLY, connection, new QueryOperation(this, sql, whereArgs));
	}
	
	/**
	 * Each call replaces the connection and runner with new ones.
	 */
	public DbManager open(){
		connection = new DbConnection(context);
		runner = new DbTransactionRunner();
		return this;
	}
	
	public void update(String table,ContentValues values,String whereClause,String[] whereArgs){ 
		runner.runWithConnection(WRITABLE, connection, new UpdateOperation(this, table, values, whereClause, whereArgs));
	}
}
