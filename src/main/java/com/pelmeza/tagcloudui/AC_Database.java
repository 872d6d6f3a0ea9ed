/*
 * Stores per-widget app lists in SQLite. Each widget gets its own table, named t plus the widget
 * id, and each row holds a name, a url, a weight count, and active and deleted flags. Call open
 * before any other method and close when done, since every query goes through the connection that
 * open sets. Writes find rows by url, and also by name in setActive and renameApp. New rows get a
 * weight of 40 or an average of existing weights. Read methods return cursors that the caller must
 * close.
 */
package com.pelmeza.tagcloudui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public final class AC_Database {

  public static final String ID_COLUMN = "id"; // a unique ID
  public static final String NAME_COLUMN = "name";  // displayed name
  public static final String URL_COLUMN = "url"; // target URL
  public static final String COUNT_COLUMN = "count"; // weight, raised by incrementCount
  public static final String ACTIVE_COLUMN = "active"; //active in cloud
	public static final String DELETED_COLUMN = "deleted"; //removed from current list

  private static final String DATABASE_NAME = "AC_Database.db";
  private static final int DATABASE_VERSION = 2;
  
  private final Context context;
  
  private AC_DatabaseHelper helper;
  /**
   * Null until open() runs, so every other method fails if open was not called first.
   */
  private SQLiteDatabase database;

  /**
   * Only builds the helper; no database file is opened until open().
   */
  public AC_Database(Context context) {
    this.context = context;
    helper = new AC_DatabaseHelper(this.context, DATABASE_NAME);
  }

  /**
   * Prefers a writable connection and falls back to a read-only one if that throws
   * SQLiteException; on a read-only connection the insert, update and table-changing methods fail.
   */
  public final void open() {
    try {
      database = helper.getWritableDatabase();
    } catch (SQLiteException ex) {
      database = helper.getReadableDatabase(); 
    }
  }
  
  public final void close() {
    database.close();
  }
  
  // Doubles single quotes so a value can be placed inside an SQL string literal
  private static String escape(String value) {
    return value == null ? null : value.replace("'", "''");
  }
  
  /**
   * Creates the widget's table if it is missing; for example, widgetId "17" gives table t17. Only
   * id has a type, and SQLite accepts the other columns untyped. An INTEGER PRIMARY KEY is filled
   * in automatically when an insert leaves it out.
   */
  public final void createTable(String widgetId) {
    String sql = "CREATE TABLE IF NOT EXISTS t" + widgetId +
    " (id INTEGER PRIMARY KEY, name, url, count, active, deleted);";
    database.execSQL(sql);
  }
  
  /**
   * Adds the deleted column to a table that lacks it. SQLite raises an error if the column already
   * exists, so call this only for tables created without it.
   */
  public final void addDeletedColumn(String widgetId) {
    String sql = "ALTER TABLE t" + widgetId +
    " ADD COLUMN 'deleted'";
    database.execSQL(sql);
  }
  
/**
 * Inserts an inactive row for url unless one already exists. The new row's weight is the table's
 * average count truncated to int, for example 35.6 becomes 35, with no floor of 40 as in
 * upsertApp.
 */
private void insertIfAbsent(String name, String url, String widgetId) {
    Cursor cursor;
    cursor = this.database.rawQuery("SELECT * FROM t" + widgetId + " WHERE url='" + escape(url) + "'", null);
    
    int avgCount = 40;
	boolean cursorOk = cursor.moveToFirst();
	if (!cursorOk) {
    ContentValues values = new ContentValues();
    Cursor countCursor = this.database.rawQuery("SELECT AVG (count) FROM t" + widgetId,null);
	    if (countCursor.moveToFirst()) {
	    	avgCount = (int) countCursor.getFloat(0);
	    }
	    values.put(NAME_COLUMN,name);
	    values.put(URL_COLUMN,url);
	    values.put(COUNT_COLUMN, avgCount);
	    values.put(ACTIVE_COLUMN, 0);
	    countCursor.close();
	    database.insert("t" + widgetId, null, values);
	}

    cursor.close();
    
    return;

  }
  
  /**
   * Sets deleted to 1 on every row with this url; widgetId is used as the whole table name, with
   * no t prefix added.
   */
  public final void markDeleted(String url, String widgetId) {
	    ContentValues values = new ContentValues();
	    values.put(DELETED_COLUMN, 1);
	    database.update(widgetId, values, URL_COLUMN + "='" + escape(url) + "'", null);

  }
  
  /**
   * Drops the widget's whole table; a missing table is not an error.
   */
  public final void dropTable(String widgetId) {
	    String sql = "DROP TABLE IF EXISTS t" + widgetId;
	    database.execSQL(sql);
  }
  
  /**
   * Inserts with no check for an existing url, at weight 40 and inactive.
   */
  public final void insertApp(String name, String url, String widgetId) {
    ContentValues values = new ContentValues();
    values.put(NAME_COLUMN,name);
    values.put(URL_COLUMN,url);
    values.put(COUNT_COLUMN, 40);
    values.put(ACTIVE_COLUMN, 0);

    database.insert("t" + widgetId, null, values);
  }
  
  
  /**
   * If no row has this url, inserts one with the given active flag at the average count floored at
   * 40. For example, an average of 35.6 gives 40 and 52.9 gives 52. If the url exists, only its
   * deleted flag is cleared and active is left as it was. As in markDeleted, widgetId is the whole
   * table name.
   */
  public final void upsertApp(String name, String url, String widgetId, boolean active) {
	    Cursor cursor; 
	    cursor = this.database.rawQuery("SELECT * FROM " + widgetId + " WHERE url='" + escape(url) + "'", null);
	    int avgCount = 40;
		boolean cursorOk = cursor.moveToFirst();
		if (!cursorOk) {
	    ContentValues values = new ContentValues();
	    Cursor countCursor = this.database.rawQuery("SELECT AVG (count) FROM " + widgetId,null);
		    if (countCursor.moveToFirst()) {
		    	avgCount = (int) Math.max(countCursor.getFloat(0),40);
		    }

		    values.put(NAME_COLUMN,name);
		    values.put(URL_COLUMN,url);
		    values.put(COUNT_COLUMN, avgCount);
		    values.put(ACTIVE_COLUMN, active);
		    database.insert(widgetId, null, values);
		    countCursor.close();
		} else {
			ContentValues values = new ContentValues();
			values.put(DELETED_COLUMN, 0);
			database.update(widgetId, values, URL_COLUMN + "='" + escape(url) + "'", null);
		}
	    cursor.close();
	    
	    return;

	  }

  
  /**
   * Activates the rows whose package is in the given list, so that a new cloud starts with them.
   */
  public final void populateBeginers(int widgetId, String[] packages) {
    ContentValues values = new ContentValues();
    values.put(ACTIVE_COLUMN, 1);
    for (String pkg : packages) {
      // The url is bound as an argument rather than quoted into the SQL; a package with no
      // matching row changes nothing.
      database.update("t" + widgetId, values, URL_COLUMN + " = ?", new String[] { pkg });
    }
  }

  /**
   * Reads the count of the first row with this url and writes that count plus one to every row
   * with the url, so 40 becomes 41; an unknown url changes nothing.
   */
  public final void incrementCount(String url, String widgetId) {
    Cursor cursor = this.database.query(true, "t" + widgetId, new String[] { ID_COLUMN, COUNT_COLUMN},
        URL_COLUMN + "='" + escape(url) + "'", null, null, null, null, null);
        if ((cursor.getCount() != 0) && (cursor.moveToFirst())) {
        	int count = cursor.getInt(cursor.getColumnIndex(COUNT_COLUMN));
            ContentValues values = new ContentValues();
            values.put(COUNT_COLUMN, count + 1);
            database.update("t" + widgetId, values, (URL_COLUMN + "='" + escape(url) + "'"), null);
        }
    cursor.close();
    }

  public final void setActive(String url, String name,
			boolean active, String widgetId) {
	    String hairName = name.replaceAll(" ", "\u200a");
		Cursor cursor = this.database.query(true, "t" + widgetId, new String[] { ID_COLUMN, ACTIVE_COLUMN},
	        URL_COLUMN + "='" + escape(url) + "' AND " + NAME_COLUMN + "='" + escape(hairName) + "'", null, null, null, null, null);
	        boolean cursorOk = cursor.moveToFirst();
	        // No hair-space match, so the lookup is retried with the name exactly as given.
	        if (!cursorOk) {
		        Cursor cursor2 = this.database.query(true, "t" + widgetId, new String[] { ID_COLUMN, ACTIVE_COLUMN},
			        URL_COLUMN + "='" + escape(url) + "' AND " + NAME_COLUMN + "='" + escape(name) + "'", null, null, null, null, null);
		        cursorOk = cursor2.moveToFirst();
			        if (!cursorOk) {
			            ContentValues values = new ContentValues();
			            int avgCount = 40;
			            // The new row's weight is the average count over active rows only, floored
			            // at 40, so with no active rows it is 40.
			            Cursor countCursor = this.database.rawQuery("SELECT AVG (count) FROM t" + widgetId + " WHERE " + ACTIVE_COLUMN + " = 1",null);
			            if (countCursor.moveToFirst()) {
			            	avgCount = (int) Math.max(countCursor.getFloat(0),40);
			            }
			            values.put(NAME_COLUMN,name);
			            values.put(URL_COLUMN,url);
			            values.put(COUNT_COLUMN, avgCount);
			            values.put(ACTIVE_COLUMN, active);
			            countCursor.close();
			    		database.insert("t" + widgetId, null, values);
			} else {
			    ContentValues values = new ContentValues();
			    values.put(ACTIVE_COLUMN, active);
			    String selString = (URL_COLUMN + "='" + escape(url) + "'") + "  AND " + NAME_COLUMN + "='" + escape(name) + "'";
				database.update("t" + widgetId, values, selString, null);
			}
	        	cursor2.close();
		} else {
		    // The hair-space row was found, so it gets the new active flag and its name is
		    // rewritten with plain spaces.
		    ContentValues values = new ContentValues();
		    values.put(ACTIVE_COLUMN, active);
		    values.put(NAME_COLUMN, name);
		    String selString = (URL_COLUMN + "='" + escape(url) + "'") + "  AND " + NAME_COLUMN + "='" + escape(hairName) + "'";
			database.update("t" + widgetId, values, selString, null);
		}
	    cursor.close();
    }
  
  /**
   * Renames the row matching url and oldName, trying the hair-space form of oldName first and then
   * the plain form; with no match nothing changes.
   */
  public final void renameApp(String url, String oldName,
		  String newName, String widgetId) {

	  	String hairName = oldName.replaceAll(" ", "\u200a");
		Cursor cursor = database.query(true, "t" + widgetId, new String[] { ID_COLUMN, ACTIVE_COLUMN},
		        URL_COLUMN + "='" + escape(url) + "' AND " + NAME_COLUMN + "='" + escape(hairName) + "'", null, null, null, null, null);
		        boolean cursorOk = cursor.moveToFirst();

		        if (!cursorOk) {
				        Cursor cursor2 = database.query(true, "t" + widgetId, new String[] { ID_COLUMN, ACTIVE_COLUMN},
					        URL_COLUMN + "='" + escape(url) + "' AND " + NAME_COLUMN + "='" + escape(oldName) + "'", null, null, null, null, null);
					        if (cursor2.moveToFirst()) {	            
					        	ContentValues values = new ContentValues();
					        	values.put(NAME_COLUMN,newName);
					        	database.update("t" + widgetId, values, (URL_COLUMN + "='" + escape(url) + "' AND "  + NAME_COLUMN + "='" + escape(oldName) + "'"), null);
					        }
		        	cursor2.close();
				} else {
					ContentValues values = new ContentValues();
					values.put(NAME_COLUMN, newName);
					database.update("t" + widgetId, values, (URL_COLUMN + "='" + escape(url) + "' AND "  + NAME_COLUMN + "='" + escape(hairName) + "'"), null);
				}
		        cursor.close();
  }
  
  /**
   * If a row with this url and name exists, writes the same name back into it.
   */
  private void renameIfExists(String url, String name, String widgetId) {
			Cursor cursor = database.query(true, "t" + widgetId, new String[] { ID_COLUMN, ACTIVE_COLUMN},
			        URL_COLUMN + "='" + escape(url) + "' AND " + NAME_COLUMN + "='" + escape(name) + "'", null, null, null, null, null);
			        boolean cursorOk = cursor.moveToFirst();
				if (!cursorOk) {
			        cursor.close();
				} else {
					ContentValues values = new ContentValues();
					values.put(NAME_COLUMN, name);
					String selString = (URL_COLUMN + "='" + escape(url) + "' AND "  + NAME_COLUMN + "='" + escape(name) + "'");
					database.update("t" + widgetId, values, selString, null);
			        cursor.close();
				}
  }
  

  
  /**
   * The update has no where clause, so every row of the widget's table gets the same active flag.
   */
  private void setAllActive(String widgetId, boolean active) {
	  
	    ContentValues values = new ContentValues();
	    values.put(ACTIVE_COLUMN, active);
	    database.update("t" + widgetId, values, null, null);
  }

  
    
  /**
   * Gives each row a random count from 30 to 99: Math.random() is below 1, so 30 + r*70 stays
   * under 100 before it is truncated. Each row's id is taken as its cursor position plus one, so
   * position 0 updates id 1.
   */
  public final void randomizeCounts(String widgetId) {
    Cursor cursor = this.database.rawQuery("SELECT count FROM t" + widgetId,null);
    if ((cursor.getCount() != 0) && (cursor.moveToFirst())) {
        cursor.moveToFirst();    
        while (!cursor.isAfterLast()) {
        	int count = (int) (30 + (Math.random() * 70));
            ContentValues values = new ContentValues();
            values.put(COUNT_COLUMN, count);
            int id = (cursor.getPosition() + 1);
            database.update(("t" + widgetId), values, (ID_COLUMN + "=" + id), null);
            cursor.moveToNext();
        }
    }
    cursor.close();

    }
  
    /**
     * Returns active rows not marked deleted, where a null deleted counts as not deleted, sorted
     * by name ignoring case. Returns null if the query throws, so callers must check for null.
     */
    public final Cursor getActiveApps(String widgetId) {
        Cursor activeCursor = null;
        try {
          activeCursor = this.database.rawQuery("SELECT * FROM t" + widgetId
      	    + " WHERE " + ACTIVE_COLUMN + "= 1 AND (" + DELETED_COLUMN + " = 0 OR " + DELETED_COLUMN + " IS NULL) ORDER BY " + NAME_COLUMN + " COLLATE NOCASE;", null);
        } catch (Exception e) {
        }
        return activeCursor;
      }
  
    /**
     * id is renamed _id because Android's CursorAdapter classes need a column with that name.
     * Returns the rows not marked deleted, whether active or not, sorted by name ignoring case, or
     * null if the query throws.
     */
    public final Cursor getAllApps(String widgetId) {
      Cursor allCursor = null;
      try {
        allCursor = this.database.rawQuery("SELECT " + ID_COLUMN + " as _id, "
      	+ NAME_COLUMN + ", " + URL_COLUMN + ", "
      	+ COUNT_COLUMN + ", " + ACTIVE_COLUMN
      	+ " FROM t" + widgetId 
      	+ " WHERE " + DELETED_COLUMN + " = 0 OR " + DELETED_COLUMN + " IS NULL ORDER BY " + NAME_COLUMN + " COLLATE NOCASE;", null);
      } catch (Exception e) {
      }
      return allCursor;
    }  
  
    /**
     * Each of these three returns a one-row cursor with an aggregate over all rows, active or not,
     * and the caller must close it.
     */
    private Cursor getSumCount(String widgetId) {
    	return database.rawQuery("SELECT SUM (" + COUNT_COLUMN + ") FROM t" + widgetId, null);
    }
  
    private Cursor getMinCount(String widgetId) {
    	return database.rawQuery("SELECT MIN (" + COUNT_COLUMN + ") FROM t" + widgetId,null);
    }

    private Cursor getMaxCount(String widgetId) {
    	return database.rawQuery("SELECT MAX (" + COUNT_COLUMN + ") FROM t" + widgetId,null);
    }

    /**
     * Averages count over active rows only, deleted ones included; the value is NULL when no row
     * is active. Returns null if the query throws.
     */
    public final Cursor getAverageActiveCount(String widgetId) {
        Cursor sumCursor = null;
        try {
          sumCursor = database.rawQuery("SELECT AVG (" + COUNT_COLUMN + ") FROM t" + widgetId + " WHERE " + ACTIVE_COLUMN + " = 1", null);
        } catch (Exception e) {
        }
        return sumCursor;
    }    
    
    /**
     * Lists every table in the database file, not only the widget tables.
     */
    public final Cursor getTableNames() {
    	return database.rawQuery("SELECT name FROM sqlite_master WHERE type='table'",null);
    }
    
}
