/*
 * Rows come from BC_Database and are bound by BookmarkCursorAdapter; clicks go to
 * BookmarkItemClickListener. The widget id from the launch extras names both the preference file
 * and the bookmark table. SelectPopular activates top bookmarks through a second connection, then
 * requeries through the activity's own connection and swaps the adapter's cursor. RescanContacts
 * starts a BookmarkRefreshTask. onDestroy closes whichever of the five cursor fields were set,
 * then the database.
 */
package com.pelmeza.tagcloudui;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/**
 * Lists every bookmark stored for one widget, with its name and active flag as a checkbox.
 */
public class BookmarksList extends ListActivity
{
	final Context context = this;

	private Cursor bookmarksCursor;
	Cursor rescannedCursor;
	Cursor renamedCursor;
	Cursor toggledCursor;
	SimpleCursorAdapter adapter;
	private ListView listView;
	BC_Database database;
	int appWidgetId;
	private Cursor popularCursor;
	ProgressDialog progressDialog;
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle bundle)
	{
		//get id
		Bundle extras = this.getIntent().getExtras();
		if (extras != null)
		{
			// Without extras, appWidgetId keeps the field default 0, which equals
			// INVALID_APPWIDGET_ID, and that id still names the preferences and table used below.
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		getWindow().setFormat(PixelFormat.RGBA_8888);
		super.onCreate(bundle);

		setContentView(R.layout.bookmarks_view);
		
		prefs = getSharedPreferences(Integer.toString(appWidgetId),0);
		
		database = new BC_Database(context);
        database.open();
		
        bookmarksCursor = database.queryAllBookmarks(Integer.toString(appWidgetId));
		String[] from = new String[] { "name", "active" };
		int[] to = new int[] { R.id.app_name, android.R.id.checkbox };

		// now create a cursor adapter and set it to display using our row
		adapter = new BookmarkCursorAdapter(this, this, bookmarksCursor, from, to);
		

		
		setListAdapter(adapter);
		listView = getListView();
		listView.setTextFilterEnabled(true);
		
		listView.setItemsCanFocus(true);
		listView.setOnItemClickListener(new BookmarkItemClickListener(this));

		
	}
	
	
	@Override
	public void onDestroy()
	{

		if (bookmarksCursor != null) bookmarksCursor.close();
		if (renamedCursor != null) renamedCursor.close();
		if (toggledCursor != null) toggledCursor.close();
		if (rescannedCursor != null) rescannedCursor.close();
		if (popularCursor != null) popularCursor.close();
		
		try
		{
			database.close();
		}
		catch(Exception e)
		{
		}
		
		super.onDestroy();
	}
	
	public void SelectPopular(View view)
	{

		BC_Database database = new BC_Database(context);
        // activateTopBookmarks runs on its own short-lived connection; the requery below uses the
        // connection opened in onCreate.
        database.open();
        database.activateTopBookmarks(Integer.toString(appWidgetId));
        database.close();
		
        popularCursor = this.database.queryAllBookmarks(Integer.toString(appWidgetId));
        // changeCursor closes the cursor it replaces.
        adapter.changeCursor(popularCursor);
        adapter.notifyDataSetChanged();

	}
	
	public void RescanContacts(View view)
	{
		new BookmarkRefreshTask(this, (byte) 0).execute(new Void[0]);
	}
	
	
}
