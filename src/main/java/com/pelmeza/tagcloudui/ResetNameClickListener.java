/*
 * Refills the rename field with the title the browser currently stores for this url, limited to
 * rows marked as bookmarks.
 */
package com.pelmeza.tagcloudui;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.Browser;
import android.view.View;
import android.widget.EditText;

final class ResetNameClickListener implements View.OnClickListener
{

	private final String url;
	private final View textEntryView;
	final RenameClickListener parent;

	ResetNameClickListener(RenameClickListener onClickListener, View textEntryView, String url)
	{
		parent = onClickListener;
		this.textEntryView = textEntryView;
		this.url = url;
	}

	@Override
	public final void onClick(View v)
	{
		final EditText editText = (EditText) textEntryView.findViewById(R.id.editText);
		final ContentResolver contentResolver = parent.adapter.bookmarksList.getContentResolver();
		final String[] projection =
		{ "title", "url" };
		final String selection = "bookmark = 1 AND url = ?";
		final Cursor bookmarks = contentResolver.query(Browser.BOOKMARKS_URI, projection, selection,
				new String[] { String.valueOf(url) }, "title COLLATE NOCASE");
		// An empty result or a null cursor throws here and is swallowed, leaving the field's text
		// unchanged.
		try
		{
			bookmarks.moveToFirst();
			final int titleInd = bookmarks.getColumnIndex("title");
			editText.setText(bookmarks.getString(titleInd));
		}
		catch (Exception e1)
		{
		}
		// Closed outside the try, and only when the query returned a cursor.
		if (bookmarks != null)
			bookmarks.close();
	}
}
