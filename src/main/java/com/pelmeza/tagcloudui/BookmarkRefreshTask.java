/*
 * Imports browser bookmarks into a BookmarksList's widget table off the UI thread and keeps a
 * progress dialog in step. onPreExecute builds the dialog on the UI thread. doInBackground sets
 * its maximum to the bookmark count and advances it by one per row. onPostExecute dismisses it and
 * swaps a cursor from list.database into list.adapter. The task reads and writes
 * list.progressDialog and list.rescannedCursor, which it shares with the list.
 */
package com.pelmeza.tagcloudui;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.Browser;

/**
 * Same bookmark import as BookmarkUpdateTask, but for a BookmarksList. It uses its own local
 * BC_Database and reloads the list adapter when done.
 */
final class BookmarkRefreshTask extends AsyncTask<Object, Object, Object>
{

	/**
	 * Supplies the context, content resolver, widget id, progress dialog, adapter and the
	 * list.database connection whose cursor is reloaded.
	 */
	final BookmarksList list;

	/**
	 * Runs off the UI thread and writes each bookmark's title, url and visit count through
	 * insertOrUpdateBookmark under list.appWidgetId.
	 */
	protected final Object doInBackground(Object... params)
	{
		final BC_Database database = new BC_Database(list.context);
		database.open();
		final ContentResolver res = list.getContentResolver();
		final String[] titleUrlVisits =
		{ "title", "url", "visits" };
		final Cursor bookmarks = res.query(Browser.BOOKMARKS_URI, titleUrlVisits, "bookmark = 1", null,
				"title COLLATE NOCASE");
		// progressDialog stays null when onPreExecute built no dialog, so every progress call is
		// guarded.
		if (list.progressDialog != null)
		{
			list.progressDialog.setMax(bookmarks.getCount());
		}
		// An empty result skips the loop: the dialog maximum is then 0, and the local connection
		// is still closed.
		if (bookmarks.getCount() > 0)
		{
			// Column indexes are looked up once before the loop rather than per row.
			final int titleInd = bookmarks.getColumnIndex("title");
			final int urlInd = bookmarks.getColumnIndex("url");
			final int visitInd = bookmarks.getColumnIndex("visits");
			bookmarks.moveToFirst();
			while (!bookmarks.isAfterLast())
			{
				database.insertOrUpdateBookmark(bookmarks.getString(titleInd), bookmarks.getString(urlInd),
						bookmarks.getInt(visitInd), Integer.toString(list.appWidgetId));
				if (list.progressDialog != null)
				{
					list.progressDialog.incrementProgressBy(1);
				}
				bookmarks.moveToNext();
			}
		}
		database.close();
		bookmarks.close();
		return null;
	}

	/**
	 * Runs on the UI thread after doInBackground returns; the guarded dismiss lets a null or
	 * detached dialog pass without stopping the reload.
	 */
	protected final void onPostExecute(Object result)
	{
		try
		{
			list.progressDialog.dismiss();
		}
		catch (Exception e)
		{
		}
		// Reads through list.database, not the local connection, which doInBackground has already
		// closed.
		list.rescannedCursor = list.database.queryAllBookmarks(Integer.toString(list.appWidgetId));
		list.adapter.changeCursor(list.rescannedCursor); // refresh
		list.adapter.notifyDataSetChanged();
	}

	/**
	 * Repeats doInBackground's import step for step, with the same guarded progress updates, and
	 * returns null.
	 */
	private Void loadBookmarks()
	{
		final BC_Database database = new BC_Database(list.context);
		database.open();
		final ContentResolver res = list.getContentResolver();
		final String[] titleUrlVisits =
		{ "title", "url", "visits" };
		final Cursor bookmarks = res.query(Browser.BOOKMARKS_URI, titleUrlVisits, "bookmark = 1", null,
				"title COLLATE NOCASE");
		if (list.progressDialog != null)
		{
			list.progressDialog.setMax(bookmarks.getCount());
		}
		if (bookmarks.getCount() > 0)
		{
			final int titleInd = bookmarks.getColumnIndex("title");
			final int urlInd = bookmarks.getColumnIndex("url");
			final int visitInd = bookmarks.getColumnIndex("visits");
			bookmarks.moveToFirst();
			while (!bookmarks.isAfterLast())
			{
				database.insertOrUpdateBookmark(bookmarks.getString(titleInd), bookmarks.getString(urlInd),
						bookmarks.getInt(visitInd), Integer.toString(list.appWidgetId));
				if (list.progressDialog != null)
				{
					list.progressDialog.incrementProgressBy(1);
				}
				bookmarks.moveToNext();
			}
		}
		database.close();
		bookmarks.close();
		return null;
	}

	/**
	 * Runs on the UI thread before doInBackground; any exception while building or showing the
	 * dialog is swallowed, so the import still runs.
	 */
	protected final void onPreExecute()
	{
		try
		{
			// Built on list.context; setCancelable(false) keeps the back key from closing it
			// mid-import.
			list.progressDialog = new ProgressDialog(list.context);
			list.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			list.progressDialog.setMessage(list.getString(R.string.UpdatingBookmarks));
			list.progressDialog.setCancelable(false);
			list.progressDialog.show();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Private; package code goes through the two-argument constructor, whose byte argument is
	 * ignored.
	 */
	private BookmarkRefreshTask(BookmarksList list)
	{
		this.list = list;
	}

	// Package-level entry point to the private constructor.
	BookmarkRefreshTask(BookmarksList list, byte marker)
	{
		this(list);
	}

	/**
	 * Performs the same guarded dismiss and cursor reload as onPostExecute.
	 */
	private void onRefreshDone()
	{
		try
		{
			list.progressDialog.dismiss();
		}
		catch (Exception e)
		{
		}
		list.rescannedCursor = list.database.queryAllBookmarks(Integer.toString(list.appWidgetId));
		list.adapter.changeCursor(list.rescannedCursor); // refresh
		list.adapter.notifyDataSetChanged();
	}
}
