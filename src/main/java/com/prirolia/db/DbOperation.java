/*
 * One database action that DbTransactionRunner runs against an opened SQLiteDatabase; its result
 * is passed back unchanged.
 */
package com.prirolia.db;

import android.database.sqlite.SQLiteDatabase;

public interface DbOperation {
	Object execute(SQLiteDatabase db);
}
