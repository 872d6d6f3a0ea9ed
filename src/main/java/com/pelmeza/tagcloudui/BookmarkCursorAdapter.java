package com.pelmeza.tagcloudui;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Browser;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

/**
 * List adapter for BookmarksList. Each row shows a title, a favicon, an active checkbox and a
 * rename button.
 */
final class BookmarkCursorAdapter extends SimpleCursorAdapter
{

	final BookmarksList bookmarksList;

	BookmarkCursorAdapter(BookmarksList bookmarksList, Context context, Cursor c, String[] from, int[] to)
	{
		super(context, R.layout.bookmark_entry, c, from, to);
		this.bookmarksList = bookmarksList;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		final View row;
		final BookmarkViewHolder holder;

		// Recycled rows keep their BookmarkViewHolder in the tag, so findViewById runs only when a row is
		// first inflated.
		if (convertView == null)
		{
			row = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_entry, parent, false);
			holder = new BookmarkViewHolder();
			holder.title = (TextView) row.findViewById(R.id.app_name);
			holder.icon = (ImageView) row.findViewById(R.id.bookmark_icon);
			holder.editButton = (Button) row.findViewById(R.id.edit_text);
			holder.checkBox = (CheckBox) row.findViewById(android.R.id.checkbox);
			row.setTag(holder);
		}
		else
		{
			row = convertView;
			holder = (BookmarkViewHolder) row.getTag();
		}

		// Reads from bookmarksList.adapter's current cursor, so a changeCursor on that adapter
		// takes effect here. Columns are read by position: 1 is the title, 2 the url and 4 the
		// active flag, and any nonzero value counts as active.
		bookmarksList.adapter.getCursor().moveToPosition(position);
		final String title = bookmarksList.adapter.getCursor().getString(1);
		final String url = bookmarksList.adapter.getCursor().getString(2);
		final boolean active = bookmarksList.adapter.getCursor().getInt(4) != 0;

		// The favicon is looked up by url in the browser bookmarks on every bind. If there is no
		// row, a null blob or undecodable bytes, the icon view is cleared, so a recycled row does
		// not keep another bookmark's icon.
		try
		{
			final ContentResolver res = bookmarksList.getContentResolver();
			final String[] projection =
			{ "favicon" };
			final Cursor faviconCursor = res.query(Browser.BOOKMARKS_URI, projection, "url = ?",
					new String[] { String.valueOf(url) }, null);
			final byte[] blob = faviconCursor.moveToFirst() ? faviconCursor.getBlob(faviconCursor.getColumnIndex("favicon")) : null;
			faviconCursor.close();
			final Bitmap favicon = BitmapFactory.decodeByteArray(blob, 0, blob.length);
			holder.icon.setImageBitmap(favicon);
		}
		catch (Exception e)
		{
			holder.icon.setImageDrawable(null);
		}

		holder.title.setText(title);
		holder.checkBox.setChecked(active);
		// A new listener is attached on every bind, so it always carries this row's title and url.
		holder.editButton.setOnClickListener(new RenameClickListener(this, title, url));

		return row;
	}
}
