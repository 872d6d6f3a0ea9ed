/*
 * Imports the browser's bookmarks into the widget's bookmark table off the UI thread while the
 * activity shows progress. onPreExecute builds the dialog on the activity. doInBackground sets its
 * maximum and advances it while it writes each row through activity.database. onPostExecute only
 * dismisses the dialog and reloads nothing. The task shares activity.database and
 * activity.progressDialog with the activity and leaves activity.database holding a new, already
 * closed connection.
 */
package com.pelmeza.tagcloudui;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.Browser;

/**
 * Imports the browser's bookmarks into BC_Database under activity.appWidgetId and shows a
 * horizontal progress dialog on the activity while it runs.
 */
final class BookmarkUpdateTask extends AsyncTask<Object, Object, Object>
{

	/**
	 * The owner whose context, content resolver, widget id, database field and progress dialog the
	 * task uses.
	 */
	final BC_NextLaunchConfigActivity activity;
	boolean started = false;

	/**
	 * Runs off the UI thread. It opens a new BC_Database, stores it in activity.database, and
	 * closes it before returning, so callers must not expect that connection to stay open
	 * afterwards.
	 */
	protected final Object doInBackground(Object... params)
	{
		activity.database = new BC_Database(activity.context);
		activity.database.open();
		ContentResolver res = activity.getContentResolver();
		String[] projection =
		{ "title", "url", "visits" };
		// bookmark = 1 keeps only bookmarks, and title COLLATE NOCASE orders them by title
		// ignoring case, so progress advances in that order.
		Cursor bookmarks = res.query(Browser.BOOKMARKS_URI, projection, "bookmark = 1", null,
				"title COLLATE NOCASE");
		if (activity.progressDialog != null)
		{
			activity.progressDialog.setMax(bookmarks.getCount());
		}
		// With no bookmarks the loop is skipped, but the connection is still opened and closed.
		if (bookmarks.getCount() > 0)
		{
			final int titleInd = bookmarks.getColumnIndex("title");
			final int urlInd = bookmarks.getColumnIndex("url");
			final int visitInd = bookmarks.getColumnIndex("visits");
			bookmarks.moveToFirst();
			while (!bookmarks.isAfterLast())
			{
				// Each call passes the current row's title, url and visit count, plus the widget
				// id as a string.
				activity.database.insertOrUpdateBookmark(bookmarks.getString(titleInd), bookmarks.getString(urlInd),
						bookmarks.getInt(visitInd), Integer.toString(activity.appWidgetId));
				if (activity.progressDialog != null)
				{
					activity.progressDialog.incrementProgressBy(1);
				}
				bookmarks.moveToNext();
			}
		}
		activity.database.close();
		bookmarks.close();
		return null;
	}

	/**
	 * Runs on the UI thread; the try lets a null or detached dialog pass silently.
	 */
	protected final void onPostExecute(Object result)
	{
		try
		{
			activity.progressDialog.dismiss();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Private; package code uses the two-argument form, whose byte argument is ignored.
	 */
	private BookmarkUpdateTask(BC_NextLaunchConfigActivity activity)
	{
		this.activity = activity;
	}

	// Package-level entry point to the private constructor.
	BookmarkUpdateTask(BC_NextLaunchConfigActivity activity, byte marker)
	{
		this(activity);
	}

	/**
	 * Same steps as doInBackground, including replacing activity.database with a connection closed
	 * before return; returns null.
	 */
	private Void loadBookmarks()
	{
		activity.database = new BC_Database(activity.context);
		activity.database.open();
		ContentResolver res = activity.getContentResolver();
		String[] projection =
		{ "title", "url", "visits" };
		Cursor bookmarks = res.query(Browser.BOOKMARKS_URI, projection, "bookmark = 1", null,
				"title COLLATE NOCASE");
		if (activity.progressDialog != null)
		{
			activity.progressDialog.setMax(bookmarks.getCount());
		}
		if (bookmarks.getCount() > 0)
		{
			final int titleInd = bookmarks.getColumnIndex("title");
			final int urlInd = bookmarks.getColumnIndex("url");
			final int visitInd = bookmarks.getColumnIndex("visits");
			bookmarks.moveToFirst();
			while (!bookmarks.isAfterLast())
			{
				activity.database.insertOrUpdateBookmark(bookmarks.getString(titleInd), bookmarks.getString(urlInd),
						bookmarks.getInt(visitInd), Integer.toString(activity.appWidgetId));
				if (activity.progressDialog != null)
				{
					activity.progressDialog.incrementProgressBy(1);
				}
				bookmarks.moveToNext();
			}
		}
		activity.database.close();
		bookmarks.close();
		return null;
	}

	/**
	 * Unlike BookmarkRefreshTask, the dialog uses the activity itself as context; failures are
	 * swallowed so the import still runs.
	 */
	protected final void onPreExecute()
	{
		try
		{
			activity.progressDialog = new ProgressDialog(activity);
			activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			activity.progressDialog.setMessage(activity.getString(R.string.UpdatingBookmarks));
			activity.progressDialog.setCancelable(false);
			activity.progressDialog.show();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Dismisses the dialog with the same guard as onPostExecute.
	 */
	private void dismissProgress()
	{
		try
		{
			activity.progressDialog.dismiss();
		}
		catch (Exception e)
		{
		}
	}

}
