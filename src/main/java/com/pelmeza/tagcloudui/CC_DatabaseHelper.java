package com.pelmeza.tagcloudui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * onCreate and onUpgrade do nothing. Tables are created per widget by CC_Database.createTable.
 */
final class CC_DatabaseHelper extends SQLiteOpenHelper
{

	public CC_DatabaseHelper(Context context, String name)
	{
		// The version is fixed at 1, so onUpgrade is never reached.
		super(context, name, null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db)
	{
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

}
