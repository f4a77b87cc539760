/*
 * Opens a writable or readable database from the connection, runs one operation on it and returns
 * its result; the finally block releases the connection whether execute returns or throws.
 */
package com.prirolia.db;

import android.database.sqlite.SQLiteDatabase;

public class DbTransactionRunner {
	
	public Object runWithConnection(boolean writable, DbConnection connection, DbOperation operation) {
		try {
			SQLiteDatabase db = null;
			try {
				if (writable) {
					db = connection.writableDb();
				}
				if (!writable) {
					db = connection.readableDb();
				}
				return operation.execute(db);
			} catch (RuntimeException e) {
				throw e;
			}
		} finally {
			connection.release();
		}
	}
}
