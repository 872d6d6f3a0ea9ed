package com.pelmeza.tagcloudui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Open helper at schema version 2 that creates no tables and migrates nothing. The caller supplies
 * the file name.
 */
final class AC_DatabaseHelper extends SQLiteOpenHelper {
	public AC_DatabaseHelper(Context context, String dbName) {
		super(context, dbName, null, 2);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// no schema is created here
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
		// no migration is done here
	}
}
