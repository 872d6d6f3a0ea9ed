/*
 * Keeps one table per widget in a single SQLite file, each row holding a name, a url value passed
 * as a long, a count weight and an active flag. Every method builds the table name as t plus the
 * widget id string, e.g. "7" gives t7. So open must come first, createTable must have run for that
 * id, and close must follow. Rows get a base count of 40 or the table average and grow with
 * increments. activateTopContacts flags the highest counts, and the cursor queries return active
 * or all rows sorted by name.
 */
package com.pelmeza.tagcloudui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public final class CC_Database
{

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "CC_Database.db";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_URL = "url";
	public static final String COLUMN_COUNT = "count";
	public static final String COLUMN_ACTIVE = "active";
	/**
	 * Set by open; null until then, so every other method needs open called first.
	 */
	private SQLiteDatabase database;
	private final Context context;
	/**
	 * Bound to the one file CC_Database.db at version 1; its onCreate and onUpgrade do nothing.
	 */
	private CC_DatabaseHelper helper;

	public CC_Database(Context context)
	{
		this.context = context;
		helper = new CC_DatabaseHelper(this.context, DATABASE_NAME);
	}

	/**
	 * Falls back to getReadableDatabase when a writable handle cannot be opened; writes through
	 * such a handle can then throw.
	 */
	public final void open()
	{
		try
		{
			database = helper.getWritableDatabase();
		}
		catch (SQLiteException ex)
		{
			database = helper.getReadableDatabase();
		}
	}

	public final void close()
	{
		database.close();
	}

	/**
	 * Only id is typed, as INTEGER PRIMARY KEY; name, url, count and active have no declared type.
	 * IF NOT EXISTS makes repeat calls for the same id harmless.
	 */
	public final void createTable(String id)
	{
		database.execSQL("CREATE TABLE IF NOT EXISTS " + new StringBuilder().append("t").append(id).toString()
				+ " (" + new StringBuilder().append(COLUMN_ID).append(" INTEGER PRIMARY KEY, ")
				.append(COLUMN_NAME).append(", ").append(COLUMN_URL).append(", ").append(COLUMN_COUNT)
				.append(", ").append(COLUMN_ACTIVE).append(");").toString());
	}

	/**
	 * Removes the widget's whole table; a missing table is not an error.
	 */
	public final void dropTable(String id)
	{
		database.execSQL("DROP TABLE IF EXISTS " + new StringBuilder().append("t").append(id).toString());
	}

	/**
	 * rowId is matched against the url column, so every row with that url is deleted.
	 */
	public final void deleteContact(long rowId, String appWidgetId)
	{
		database.delete(new StringBuilder().append("t").append(appWidgetId).toString(), new StringBuilder()
				.append(COLUMN_URL).append("=").append(rowId).toString(), null);
	}

	/**
	 * Inserts without checking for an existing url, so two calls give two rows; a count of 3 is
	 * stored as 43 and the row starts inactive.
	 */
	public final void insertContact(String name, long url, int count, String appWidgetId)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(COLUMN_NAME, name);
		initialValues.put(COLUMN_URL, url);
		initialValues.put(COLUMN_COUNT, count + 40);
		initialValues.put(COLUMN_ACTIVE, 0);
		database.insert(new StringBuilder().append("t").append(appWidgetId).toString(), null, initialValues);
	}

	/**
	 * Counts are matched by url; an absent url returns at once.
	 */
	public final void incrementCount(long url, String appWidgetId)
	{
		Cursor c = database.query(true, new StringBuilder().append("t").append(appWidgetId).toString(),
				new String[]
				{ COLUMN_ID, COLUMN_NAME, COLUMN_COUNT }, new StringBuilder().append(COLUMN_URL).append("=")
				.append(url).toString(), null, null, null, null, null);
		// An empty result closes the cursor and returns without writing.
		if (c.getCount() == 0)
		{
			c.close();
			return;
		}
		if (c.moveToFirst())
		{
			// With duplicate urls, the first row's count plus one is written to all of them.
			int count = c.getInt(c.getColumnIndex(COLUMN_COUNT));
			ContentValues values = new ContentValues();
			values.put(COLUMN_COUNT, count + 1);
			database.update(new StringBuilder().append("t").append(appWidgetId).toString(), values,
					new StringBuilder().append(COLUMN_URL).append("=").append(url).toString(), null);
		}
		c.close();
	}

	/**
	 * Inserts the url when absent; otherwise it only renames the existing row and leaves its count
	 * and active flag as they were.
	 */
	public final void saveContact(String name, long url, int count, String appWidgetId)
	{
		Cursor c = null;
		c = database.rawQuery(new StringBuilder().append("SELECT * FROM ")
				.append(new StringBuilder().append("t").append(appWidgetId).toString()).append(" WHERE ")
				.append(COLUMN_URL).append("=").append(url).toString(), null);
		if (!c.moveToFirst())
		{
			ContentValues initialValues = new ContentValues();
			Cursor d = database.rawQuery(new StringBuilder().append("SELECT AVG (").append(COLUMN_COUNT)
					.append(") FROM ")
					.append(new StringBuilder().append("t").append(appWidgetId).toString()).toString(),
					null);
			// The base is the whole table's average count, raised to at least 40 and truncated.
			// Counts 30 and 90 average 60, so count 5 stores 65; an average of 25 gives 40 + 5 =
			// 45.
			int avg = 40;
			if (d.moveToFirst())
			{
				avg = (int) Math.max(d.getFloat(0), 40);
			}
			d.close();
			initialValues.put(COLUMN_NAME, name);
			initialValues.put(COLUMN_URL, url);
			initialValues.put(COLUMN_COUNT, avg + count);
			initialValues.put(COLUMN_ACTIVE, 0);
			database.insert(new StringBuilder().append("t").append(appWidgetId).toString(), null,
					initialValues);
		}
		else
		{
			ContentValues args = new ContentValues();
			args.put(COLUMN_NAME, name);
			String where = new StringBuilder().append(COLUMN_URL).append(" = ").append(url).toString();
			database.update(new StringBuilder().append("t").append(appWidgetId).toString(), args, where,
					null);
		}
		c.close();
	}

	/**
	 * Matches rows by the url column; every row with that url gets the same flag.
	 */
	public final void setActive(long rowId, boolean value, String appWidgetId)
	{
		ContentValues args = new ContentValues();
		args.put(COLUMN_ACTIVE, value);
		String where = new StringBuilder().append(COLUMN_URL).append(" = ").append(rowId).toString();
		database.update(new StringBuilder().append("t").append(appWidgetId).toString(), args, where, null);
	}

	/**
	 * rowId is a url value, and every row with that url is renamed.
	 */
	public final void renameContact(long rowId, String name, String appWidgetId)
	{
		ContentValues args = new ContentValues();
		args.put(COLUMN_NAME, name);
		database.update(new StringBuilder().append("t").append(appWidgetId).toString(), args,
				new StringBuilder().append(COLUMN_URL).append(" = ").append(rowId).toString(), null);
	}

	/**
	 * With no where clause, every row in the widget's table gets the value.
	 */
	private void setAllActive(String appWidgetId, boolean value)
	{
		ContentValues args = new ContentValues();
		args.put(COLUMN_ACTIVE, value);
		database.update(new StringBuilder().append("t").append(appWidgetId).toString(), args, null, null);
	}

	/**
	 * Each value is 30 + 70 × [0,1), truncated, so it lies in 30..99. Rows are addressed by their
	 * own id, so rows dropped by the tap receiver leave no row out.
	 */
	public final void randomizeCounts(String appWidgetId)
	{
		Cursor c = null;
		c = database.rawQuery(new StringBuilder().append("SELECT ").append(COLUMN_ID).append(" FROM ")
				.append(new StringBuilder().append("t").append(appWidgetId).toString()).toString(), null);
		// An empty table closes the cursor and returns without updating.
		if (c.getCount() == 0)
		{
			c.close();
			return;
		}
		c.moveToFirst();
		while (!c.isAfterLast())
		{
			ContentValues args = new ContentValues();
			int tagValue = (int) (30 + 70 * Math.random());
			args.put(COLUMN_COUNT, tagValue);
			database.update(new StringBuilder().append("t").append(appWidgetId).toString(), args,
					COLUMN_ID + "=?", new String[] { c.getString(0) });
			c.moveToNext();
		}
		c.close();
	}

	/**
	 * Returns null when the query throws, for example on a missing table, so callers must check
	 * before use.
	 */
	public final Cursor getActiveContacts(String appWidgetId)
	{
		Cursor mCursor = null;
		try
		{
			mCursor = database.rawQuery(new StringBuilder().append("SELECT * FROM ")
					.append(new StringBuilder().append("t").append(appWidgetId).toString())
					.append(" WHERE ").append(COLUMN_ACTIVE).append("= 1 ORDER BY ")
					.append(COLUMN_NAME).append(" COLLATE NOCASE;").toString(), null);
		}
		catch (Exception e)
		{
		}
		return mCursor;
	}

	/**
	 * Aliases id as _id, the column CursorAdapter requires; returns null on any query error.
	 */
	public final Cursor getAllContacts(String appWidgetId)
	{
		Cursor mCursor = null;
		try
		{
			mCursor = database.rawQuery(new StringBuilder().append("SELECT ").append(COLUMN_ID)
					.append(" as _id, ").append(COLUMN_NAME).append(", ").append(COLUMN_URL)
					.append(", ").append(COLUMN_COUNT).append(", ").append(COLUMN_ACTIVE)
					.append(" FROM ")
					.append(new StringBuilder().append("t").append(appWidgetId).toString())
					.append(" ORDER BY ").append(COLUMN_NAME).append(" COLLATE NOCASE;").toString(),
					null);
		}
		catch (Exception e)
		{
		}
		return mCursor;
	}

	/**
	 * Returns a one-row cursor holding SUM(count) over all rows; like minCount and maxCount, it
	 * lets exceptions propagate.
	 */
	private Cursor sumCounts(String appWidgetId)
	{
		Cursor mCursor = null;
		mCursor = database.rawQuery(new StringBuilder().append("SELECT SUM (").append(COLUMN_COUNT)
				.append(") FROM ")
				.append(new StringBuilder().append("t").append(appWidgetId).toString()).toString(), null);
		return mCursor;
	}

	private Cursor minCount(String appWidgetId)
	{
		Cursor mCursor = null;
		mCursor = database.rawQuery(new StringBuilder().append("SELECT MIN (").append(COLUMN_COUNT)
				.append(") FROM ")
				.append(new StringBuilder().append("t").append(appWidgetId).toString()).toString(), null);
		return mCursor;
	}

	private Cursor maxCount(String appWidgetId)
	{
		Cursor mCursor = null;
		mCursor = database.rawQuery(new StringBuilder().append("SELECT MAX (").append(COLUMN_COUNT)
				.append(") FROM ")
				.append(new StringBuilder().append("t").append(appWidgetId).toString()).toString(), null);
		return mCursor;
	}

	/**
	 * Averages count over active rows only, whereas saveContact averages all rows; returns null on
	 * a query error.
	 */
	public final Cursor getAverageCount(String appWidgetId)
	{
		Cursor mCursor = null;
		try
		{
			mCursor = database.rawQuery(new StringBuilder().append("SELECT AVG (").append(COLUMN_COUNT)
					.append(") FROM ")
					.append(new StringBuilder().append("t").append(appWidgetId).toString())
					.append(" WHERE ").append(COLUMN_ACTIVE).append(" = 1").toString(), null);
		}
		catch (Exception e)
		{
		}
		return mCursor;
	}

	/**
	 * Lists every table in the file from sqlite_master, including other widgets' tables and any
	 * internal ones.
	 */
	private Cursor getTableNames()
	{
		Cursor mCursor = null;
		mCursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
		return mCursor;
	}

	/**
	 * Marks the highest-count rows active and leaves the rest unchanged.
	 */
	public final void activateTopContacts(String appWidgetId)
	{
		Cursor c = null;
		c = database.rawQuery(new StringBuilder().append("SELECT * FROM ")
				.append(new StringBuilder().append("t").append(appWidgetId).toString()).append(" ORDER BY ")
				.append(COLUMN_COUNT).append(" DESC").toString(), null);
		c.moveToFirst();
		// Takes ten percent of the rows but at least ten: 50 rows give max(5.0, 10) = 10, and 250
		// rows give 25. The loop's min caps this at the row count, so 4 rows activate all 4.
		int top = (int) Math.max(c.getCount() * 0.1F, 10);
		while (c.getPosition() < Math.min(top, c.getCount()))
		{
			ContentValues args = new ContentValues();
			args.put(COLUMN_ACTIVE, true);
			// Column 2 of SELECT * is url under createTable's column order, and the update matches
			// rows by that url.
			String where = new StringBuilder().append(COLUMN_URL).append(" = ").append(c.getLong(2)).toString();
			database.update(new StringBuilder().append("t").append(appWidgetId).toString(), args, where,
					null);
			c.moveToNext();
		}
		c.close();
	}
}
