/*
 * Opens a rename dialog for one bookmark, prefilled with the title shown in its row. Reset refills
 * the field from the browser via ResetNameClickListener, OK saves through SaveNameClickListener,
 * and Cancel only dismisses. Each handler gets this listener to reach the adapter and its
 * BookmarksList.
 */
package com.pelmeza.tagcloudui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

final class RenameClickListener implements View.OnClickListener
{

	final BookmarkCursorAdapter adapter;
	/**
	 * title and url are captured when the row is bound, so each row gets its own listener.
	 */
	private final String title;
	private final String url;

	RenameClickListener(BookmarkCursorAdapter mCursorAdapter, String title, String url)
	{
		adapter = mCursorAdapter;
		this.title = title;
		this.url = url;
	}

	@Override
	public final void onClick(View v)
	{
		final LayoutInflater inflater = (LayoutInflater) adapter.bookmarksList
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, because setView attaches it to the dialog.
		final View textEntryView = inflater.inflate(R.layout.edit_dialog, null);
		final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(adapter.bookmarksList.context);
		alertBuilder.setTitle(R.string.RenameBookmark);
		alertBuilder.setView(textEntryView);
		final EditText editText = (EditText) textEntryView.findViewById(R.id.editText);
		editText.setText(title);
		((Button) textEntryView.findViewById(R.id.resetButton)).setOnClickListener(new ResetNameClickListener(this,
				textEntryView, url));
		// The url, not the row position, identifies the bookmark to rename.
		alertBuilder.setPositiveButton(R.string.Ok, new SaveNameClickListener(this, textEntryView, url));
		alertBuilder.setNegativeButton(R.string.Cancel, new CancelRenameClickListener(this));
		alertBuilder.show();
	}
}
