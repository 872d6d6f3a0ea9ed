/*
 * Wraps a SQLite database of per-widget bookmark tables whose counts rank bookmarks for
 * activation. open must be called before any other method, and close releases the handle. New rows
 * start inactive with a count near 40 or the table average. incrementCount raises a count by one,
 * while randomizeCounts and activateTopBookmarks reshape counts and active flags in bulk. The
 * query methods return cursors that the caller must close.
 */
package com.pelmeza.tagcloudui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

/**
 * Stores each widget's bookmarks in its own table named "t" plus the tableId. Column order is id, name,
 * url, count, active.
 */
public final class BC_Database {
    public static final String COLUMN_ACTIVE = "active";
    public static final String COLUMN_COUNT = "count";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_URL = "url";
    private static final String DATABASE_NAME = "BC_Database.db";
    private static final int DATABASE_VERSION = 1;
    private final Context context;
    /**
     * Set by open and null until then, so every other method needs open first.
     */
    private SQLiteDatabase database;
    private BC_DatabaseHelper dbHelper;

    public BC_Database(final Context context) {
        this.context = context;
        this.dbHelper = new BC_DatabaseHelper(this.context, "BC_Database.db");
    }

    public final void open() {
        try {
            this.database = this.dbHelper.getWritableDatabase();
        }
        catch (SQLiteException ex) {
            // If a writable handle can't be opened, a readable one is taken instead so queries
            // still work.
            this.database = this.dbHelper.getReadableDatabase();
        }
    }

    public final void close() {
        this.database.close();
    }

    public final void createTable(final String tableId) {
        // Columns other than id are declared without a type, so SQLite keeps whatever type each
        // insert supplies. id, as INTEGER PRIMARY KEY, is assigned automatically when an insert
        // leaves it out.
        this.database.execSQL("CREATE TABLE IF NOT EXISTS t" + tableId + " (" + "id" + " INTEGER PRIMARY KEY, " + "name" + ", " + "url" + ", " + "count" + ", " + "active" + ");");
    }

    public final void dropTable(final String tableId) {
        this.database.execSQL("DROP TABLE IF EXISTS t" + tableId);
    }

    public final void deleteByUrl(final String url, final String tableId) {
        this.database.delete("t" + tableId, "url=?", new String[] { String.valueOf(url) });
    }

    public final void insertBookmark(final String name, final String url, int count, final String tableId) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        contentValues.put("url", url);
        // The given count is stored raised by 40, so a count of 0 is saved as 40.
        contentValues.put("count", count + 40);
        contentValues.put("active", 0);
        this.database.insert("t" + tableId, null, contentValues);
    }

    public final void incrementCount(final String url, final String tableId) {
        final Cursor query = this.database.query(true, "t" + tableId, new String[] { "id", "name", "count" }, "url=?", new String[] { String.valueOf(url) }, null, null, null, null);
        // Only the first matching row's count is read, but the update writes that count plus one
        // to every row with this url. Nothing happens when the url is absent.
        if (query.getCount() != 0 && query.moveToFirst()) {
            final int count = query.getInt(query.getColumnIndex("count"));
            final ContentValues contentValues = new ContentValues();
            contentValues.put("count", count + 1);
            this.database.update("t" + tableId, contentValues, "url=?", new String[] { String.valueOf(url) });
        }
        query.close();
    }

    public final void insertOrUpdateBookmark(final String name, final String url, final int countOffset, final String tableId) {
        final Cursor rawQuery = this.database.rawQuery("SELECT * FROM t" + tableId + " WHERE " + "url" + "=?", new String[] { String.valueOf(url) });
        // An unknown url gets a new inactive row. A known url only has its name replaced, keeping
        // its count and active flag.
        if (!rawQuery.moveToFirst()) {
            final ContentValues contentValues = new ContentValues();
            final Cursor rawQuery2 = this.database.rawQuery("SELECT AVG (count) FROM t" + tableId, null);
            int averageCount = 40;
            if (rawQuery2.moveToFirst()) {
                // The average covers all rows and is floored at 40 and truncated, so an average of
                // 55.7 gives 55. An empty table yields NULL, which is read as 0, so 40 is used.
                // The offset is then added.
                averageCount = (int)Math.max(rawQuery2.getFloat(0), 40.0f);
            }
            rawQuery2.close();
            contentValues.put("name", name);
            contentValues.put("url", url);
            contentValues.put("count", averageCount + countOffset);
            contentValues.put("active", 0);
            this.database.insert("t" + tableId, null, contentValues);
        }
        else {
            final ContentValues contentValues2 = new ContentValues();
            contentValues2.put("name", name);
            this.database.update("t" + tableId, contentValues2, "url = ?", new String[] { String.valueOf(url) });
        }
        rawQuery.close();
    }

    public final void updateName(final String url, final String name, final String tableId) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        this.database.update("t" + tableId, contentValues, "url=?", new String[] { String.valueOf(url) });
    }

    public final void updateActive(final String url, final boolean active, final String tableId) {
        final ContentValues contentValues = new ContentValues();
        // The boolean is stored as 1 or 0, which is what the active = 1 filter in
        // queryActiveBookmarks matches.
        contentValues.put("active", active);
        this.database.update("t" + tableId, contentValues, "url=?", new String[] { String.valueOf(url) });
    }

    private void setAllActive(final String tableId, final boolean active) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("active", active);
        // A null where clause updates every row of the table.
        this.database.update("t" + tableId, contentValues, null, null);
    }

    /**
     * Each row gets a count from 30 to 99. Rows are addressed by their own id, so rows dropped by
     * deleteByUrl leave no row out.
     */
    public final void randomizeCounts(final String tableId) {
        final Cursor rawQuery = this.database.rawQuery("SELECT id FROM t" + tableId, null);
        if (rawQuery.getCount() != 0 && rawQuery.moveToFirst()) {
            rawQuery.moveToFirst();
            while (!rawQuery.isAfterLast()) {
                final ContentValues contentValues = new ContentValues();
                contentValues.put("count", (int)(Math.random() * 70.0 + 30.0));
                this.database.update("t" + tableId, contentValues, "id=?", new String[] { rawQuery.getString(0) });
                rawQuery.moveToNext();
            }
        }
        rawQuery.close();
    }

    public final Cursor queryActiveBookmarks(final String tableId) {
        Cursor query = null;
        try {
            // Returns null if the query throws, such as when the widget's table is missing.
            // Otherwise rows are sorted by name, ignoring case.
            query = this.database.rawQuery("SELECT * FROM t" + tableId + " WHERE " + "active" + "= 1 " + "ORDER BY " + "name" + " COLLATE NOCASE;", null);
            return query;
        }
        catch (Exception ex) {
            return query;
        }
    }

    public final Cursor queryAllBookmarks(final String tableId) {
        Cursor query = null;
        try {
            // id is exposed as _id because Android's CursorAdapter classes require that column.
            // Returns null if the query throws.
            query = this.database.rawQuery("SELECT " + "id" + " as _id, " + "name" + ", " + "url" + ", " + "count" + ", " + "active" + " FROM t" + tableId + " ORDER BY " + "name" + " COLLATE NOCASE;", null);
            return query;
        }
        catch (Exception ex) {
            return query;
        }
    }

    private Cursor sumCounts(final String tableId) {
        // Each aggregate helper returns a one-row cursor holding the sum, minimum or maximum of
        // count over all rows.
        return this.database.rawQuery("SELECT SUM (" + "count" + ") FROM t" + tableId, null);
    }

    private Cursor queryMinCount(final String tableId) {
        return this.database.rawQuery("SELECT MIN (" + "count" + ") FROM t" + tableId, null);
    }

    private Cursor queryMaxCount(final String tableId) {
        return this.database.rawQuery("SELECT MAX (" + "count" + ") FROM t" + tableId, null);
    }

    public final Cursor queryAverageCount(final String tableId) {
        Cursor query = null;
        try {
            // Unlike the insert path, this averages only active rows. Null is returned if the
            // query throws.
            query = this.database.rawQuery("SELECT AVG (" + "count" + ") FROM t" + tableId + " WHERE " + "active" + " = 1", null);
            return query;
        }
        catch (Exception ex) {
            return query;
        }
    }

    private Cursor queryTableNames() {
        // Lists every table in the database file, including system tables such as android_metadata
        // alongside the per-widget tables.
        return this.database.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
    }

    public final void activateTopBookmarks(final String tableId) {
        final Cursor rawQuery = this.database.rawQuery("SELECT * FROM t" + tableId + " ORDER BY " + "count" + " DESC", null);
        rawQuery.moveToFirst();
        // Marks the top tenth of rows by count as active, with at least 10 and never more than
        // exist. For example, 250 rows activate 25, 50 rows activate 10, and 6 rows activate all
        // 6. Rows are never deactivated here.
        for (int n = (int)Math.max(rawQuery.getCount() * 0.1f, 10.0f), i = 0; i < Math.min(n, rawQuery.getCount()); ++i) {
            final ContentValues contentValues = new ContentValues();
            contentValues.put("active", true);
            // Column 2 of SELECT * is url, by the table's column order. Rows sharing a url are all
            // activated together.
            this.database.update("t" + tableId, contentValues, "url = ?", new String[] { String.valueOf(rawQuery.getString(2)) });
            rawQuery.moveToNext();
        }
        rawQuery.close();
    }
}
