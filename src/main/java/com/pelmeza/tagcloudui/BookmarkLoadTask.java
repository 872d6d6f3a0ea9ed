/*
 * Loads the browser's bookmarks into the widget's BC_Database table in the background while
 * showing a progress dialog. onPreExecute runs first on the UI thread and creates a horizontal
 * dialog that cannot be cancelled. doInBackground then sets the "loading" preference, opens the
 * database, creates the table, copies each bookmark's title, url and visit count, and advances the
 * dialog once per row. onPostExecute dismisses the dialog. The database, preferences and dialog
 * all live in fields of the owning activity, which the task reads and replaces.
 */
package com.pelmeza.tagcloudui;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.Browser;
import android.provider.Browser.BookmarkColumns;

final class BookmarkLoadTask extends AsyncTask<Object, Object, Object> {

  final BC_FirstLaunchConfigActivity activity;
  
  private BookmarkLoadTask(BC_FirstLaunchConfigActivity bc_FirstLaunchConfigActivity) {
	  this.activity = bc_FirstLaunchConfigActivity;
}

  /**
   * The byte argument is never read; this overload lets other classes in the package build the
   * task through the private constructor.
   */
  BookmarkLoadTask(BC_FirstLaunchConfigActivity bc_FirstLaunchConfigActivity, byte ignored) {
	  this(bc_FirstLaunchConfigActivity);
  }

@Override
protected Object doInBackground(Object... params) {
    // commit writes the flag synchronously, before any bookmark is read.
    activity.prefs.edit().putBoolean("loading", true).commit();

    // Replaces the activity's database field with a new connection, which this method closes again
    // at the end.
    activity.database = new BC_Database(activity.context);
    activity.database.open();
    activity.database.createTable(Integer.toString(activity.appWidgetId));
    
    ContentResolver cr = activity.getContentResolver();
    String[] projection = new String[] {BookmarkColumns.TITLE, BookmarkColumns.URL, BookmarkColumns.VISITS};
    // Reads only rows flagged as bookmarks, ordered by title ignoring case.
    Cursor cursor = cr.query(Browser.BOOKMARKS_URI, projection, BookmarkColumns.BOOKMARK + " = 1", null, BookmarkColumns.TITLE + " COLLATE NOCASE");
    // The dialog is null if onPreExecute failed to create it, so every progress call checks for
    // null first.
    if(activity.progressDialog != null) {
      activity.progressDialog.setMax(cursor.getCount());
    }

    // An empty result skips the loop, but the database and cursor are still closed below.
    if (cursor.getCount() > 0) {
      int titleIndex = cursor.getColumnIndex(BookmarkColumns.TITLE);
      int urlIndex = cursor.getColumnIndex(BookmarkColumns.URL);
      int visitsIndex = cursor.getColumnIndex(BookmarkColumns.VISITS);

      String title, url;
      int visits;

      cursor.moveToFirst();
      while (cursor.isAfterLast() == false) {
        title = cursor.getString(titleIndex);
        url = cursor.getString(urlIndex);
        visits = cursor.getInt(visitsIndex);
        activity.database.insertBookmark(title, url, visits, Integer.toString(activity.appWidgetId));

        if(activity.progressDialog != null) {
          activity.progressDialog.incrementProgressBy(1);
        }
        
        cursor.moveToNext();
      }
    }
    activity.database.close();
    cursor.close();

	return null;
}

@Override
protected void onPostExecute(Object result) {
     // Errors from dismissing, such as a null dialog, are ignored.
     try {
          activity.progressDialog.dismiss();
      } catch(Exception e) {
      }

};

@Override
protected void onPreExecute() {
      try {
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        activity.progressDialog.setMessage(activity.getString(R.string.LoadingBookmarks));
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
      } catch(Exception e) {
      }

};

/**
 * Runs the same steps as doInBackground, on whatever thread calls it.
 */
private Void loadBookmarks() {
    activity.prefs.edit().putBoolean("loading", true).commit();

    activity.database = new BC_Database(activity.context);
    activity.database.open();
    activity.database.createTable(Integer.toString(activity.appWidgetId));
    
    ContentResolver cr = activity.getContentResolver();
    String[] projection = new String[] {BookmarkColumns.TITLE, BookmarkColumns.URL, BookmarkColumns.VISITS};
    Cursor cursor = cr.query(Browser.BOOKMARKS_URI, projection, BookmarkColumns.BOOKMARK + " = 1", null, BookmarkColumns.TITLE + " COLLATE NOCASE");
    if(activity.progressDialog != null) {
      activity.progressDialog.setMax(cursor.getCount());
    }

    if (cursor.getCount() > 0) {
      int titleIndex = cursor.getColumnIndex(BookmarkColumns.TITLE);
      int urlIndex = cursor.getColumnIndex(BookmarkColumns.URL);
      int visitsIndex = cursor.getColumnIndex(BookmarkColumns.VISITS);

      String title, url;
      int visits;

      cursor.moveToFirst();
      while (cursor.isAfterLast() == false) {
        title = cursor.getString(titleIndex);
        url = cursor.getString(urlIndex);
        visits = cursor.getInt(visitsIndex);
        activity.database.insertBookmark(title, url, visits, Integer.toString(activity.appWidgetId));

        if(activity.progressDialog != null) {
          activity.progressDialog.incrementProgressBy(1);
        }
        
        cursor.moveToNext();
      }
    }
    activity.database.close();
    cursor.close();
    return null;
  }

/**
 * Dismisses the dialog the same way as onPostExecute and ignores any error.
 */
private void dismissProgress() {
    try {
         activity.progressDialog.dismiss();
     } catch(Exception e) {
     }

}

}
