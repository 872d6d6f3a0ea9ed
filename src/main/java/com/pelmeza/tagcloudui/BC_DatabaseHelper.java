/*
 * Supplies the SQLiteOpenHelper that opens or creates a database file by the given name; its
 * create and upgrade steps add nothing to the file.
 */
package com.pelmeza.tagcloudui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Version 1 with empty callbacks. Per-widget tables are made by BC_Database.createTable, not here.
 */
final class BC_DatabaseHelper extends SQLiteOpenHelper {
    public BC_DatabaseHelper(final Context context, final String name) {
        // Null selects the default cursor factory.
        super(context, name, null, 1);
    }

    @Override
    public final void onCreate(final SQLiteDatabase sqLiteDatabase) {
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int oldVersion, final int newVersion) {
    }
}
