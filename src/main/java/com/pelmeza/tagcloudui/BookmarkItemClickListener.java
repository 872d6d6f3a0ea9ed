/*
 * Toggles a bookmark's active flag when its list row is tapped. It reads the row's url from a new
 * cursor, flips the row's checkbox, stores the new checked state for the widget, and then swaps a
 * fresh cursor into the adapter so the list redraws.
 */
package com.pelmeza.tagcloudui;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

final class BookmarkItemClickListener implements AdapterView.OnItemClickListener
{

	final BookmarksList list;

	BookmarkItemClickListener(BookmarksList bookmarksList)
	{
		list = bookmarksList;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position, long id)
	{
		final BC_Database database = new BC_Database(list.context);
		database.open();
		final Cursor cursor = database.queryAllBookmarks(Integer.toString(list.appWidgetId));
		// The tapped position is applied to a new cursor, so it matches the shown row only while
		// both queries return rows in the same order.
		cursor.moveToPosition(position);
		final String url = cursor.getString(2);
		final CheckBox checkBox = (CheckBox) view.findViewById(android.R.id.checkbox);
		// performClick flips the checkbox first, so isChecked below already reads the new state.
		checkBox.performClick();
		try
		{
			database.updateActive(url, checkBox.isChecked(), Integer.toString(list.appWidgetId));
		}
		catch (Exception e)
		{
		}
		database.close();
		cursor.close();
		list.toggledCursor = list.database.queryAllBookmarks(Integer.toString(list.appWidgetId));
		list.adapter.changeCursor(list.toggledCursor); // refresh
		list.adapter.notifyDataSetChanged();
	}
}
