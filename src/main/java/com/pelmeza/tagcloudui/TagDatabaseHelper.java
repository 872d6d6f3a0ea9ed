package com.pelmeza.tagcloudui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * onCreate and onUpgrade do nothing. Tables are created per widget by TagDatabase.createTable.
 */
final class TagDatabaseHelper extends SQLiteOpenHelper
{

	public TagDatabaseHelper(Context context, String name)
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
