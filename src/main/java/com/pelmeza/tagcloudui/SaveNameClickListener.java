/*
 * Saves the edited text as the bookmark's name for the current widget through a short-lived
 * connection, then reloads the list so the row shows it.
 */
package com.pelmeza.tagcloudui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

final class SaveNameClickListener implements DialogInterface.OnClickListener
{

	private final String url;
	private final View textEntryView;
	final RenameClickListener parent;

	SaveNameClickListener(RenameClickListener onClickListener, View textEntryView, String url)
	{
		parent = onClickListener;
		this.textEntryView = textEntryView;
		this.url = url;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		final EditText editText = (EditText) textEntryView.findViewById(R.id.editText);
		// Saved exactly as typed, so an empty field stores an empty name.
		final String newTitle = editText.getText().toString();
		final BC_Database database = new BC_Database(parent.adapter.bookmarksList.context);
		database.open();
		// A failed update is swallowed, so the list still reloads and shows the old name.
		try
		{
			database.updateName(url, newTitle, Integer.toString(parent.adapter.bookmarksList.appWidgetId));
		}
		catch (Exception e)
		{
		}
		database.close();
		// Reloads through bookmarksList.database, which must be open, while the write above used
		// its own connection.
		parent.adapter.bookmarksList.renamedCursor =
				parent.adapter.bookmarksList.database.queryAllBookmarks(Integer
						.toString(parent.adapter.bookmarksList.appWidgetId));
		parent.adapter.bookmarksList.adapter.changeCursor(parent.adapter.bookmarksList.renamedCursor); // refresh
		parent.adapter.bookmarksList.adapter.notifyDataSetChanged();
	}
}
