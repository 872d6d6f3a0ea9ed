/*
 * Drives BookmarksList, the screen for picking a widget's bookmarks, against table 6. Clicking a
 * row flips its active flag, the edit view opens a rename dialog with a reset button, "Select
 * popular" activates rows, and "Rescan" brings in bookmarks added after the screen opened. The
 * second test puts KeptCursors in as the bookmarks content provider. It checks that reusing a row
 * view for another bookmark clears the old favicon and closes the cursor opened for that row.
 */
package com.pelmeza.tagcloudui;

import static com.pelmeza.tagcloudui.BcTests.addBookmark;
import static com.pelmeza.tagcloudui.BcTests.clickRow;
import static com.pelmeza.tagcloudui.BcTests.context;
import static com.pelmeza.tagcloudui.BcTests.fillTable;
import static com.pelmeza.tagcloudui.BcTests.idle;
import static com.pelmeza.tagcloudui.BcTests.rows;
import static com.pelmeza.tagcloudui.BcTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Browser;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import phone.BookmarksProvider;

@RunWith(RobolectricTestRunner.class)
public class BcListTest {

	@Before
	public void setUp() {
		BcTests.setUp();
	}

	@Test
	public void listTogglesRenamesSelectsPopularAndRescans() {
		addBookmark("Alpha", "http://alpha.test/", 10, 1);
		addBookmark("Beta", "http://beta.test/", 5, 1);
		fillTable(6, "Alpha http://alpha.test/ 50 1", "Beta http://beta.test/ 45 0");
		Intent choose = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 6);
		BookmarksList list = Robolectric.buildActivity(BookmarksList.class, choose).setup().get();
		ListView view = list.getListView();

		// Item 0 is Alpha, so its active flag flips from 1 to 0.
		shadowOf(view).performItemClick(0);
		assertEquals(Arrays.asList("Alpha 50 0", "Beta 45 0"), rows(6));
		// populateItems lays out the row views so getChildAt can reach them; the checkbox must
		// show the new state.
		shadowOf(view).populateItems();
		assertFalse(((CheckBox) view.getChildAt(0).findViewById(android.R.id.checkbox)).isChecked());

		view.getChildAt(1).findViewById(R.id.edit_text).performClick();
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		EditText name = rename.findViewById(R.id.editText);
		assertEquals("Beta", name.getText().toString());
		name.setText("x");
		// Reset puts back the stored name Beta, discarding the typed text.
		rename.findViewById(R.id.resetButton).performClick();
		assertEquals("Beta", name.getText().toString());
		name.setText("Bee");
		// The positive button saves the name to the table; idle runs any work the click posted
		// before the rows are read.
		rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Arrays.asList("Alpha 50 0", "Bee 45 0"), rows(6));

		clickRow(view.getRootView(), "Select popular");
		assertEquals(Arrays.asList("Alpha 50 1", "Bee 45 1"), rows(6));

		addBookmark("Gamma", "http://gamma.test/", 2, 1);
		// Gamma reached the browser after the list opened, so only Rescan can make it the third
		// row.
		clickRow(view.getRootView(), "Rescan");
		idle();
		shadowOf(view).populateItems();
		assertEquals(3, view.getChildCount());
		assertTrue(texts(view).contains("Gamma"));
	}

	@Test
	public void aRecycledRowDropsTheFaviconOfTheBookmarkItShowedBefore() {
		// Registering KeptCursors under BookmarksProvider.AUTHORITY sends the list's bookmark
		// queries to it, which records each cursor.
		Robolectric.setupContentProvider(KeptCursors.class, BookmarksProvider.AUTHORITY);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		ContentValues alpha = new ContentValues();
		alpha.put("title", "Alpha");
		alpha.put("url", "http://alpha.test/");
		alpha.put("favicon", png.toByteArray());
		context().getContentResolver().insert(Browser.BOOKMARKS_URI, alpha);
		addBookmark("Beta", "http://beta.test/", 5, 1);
		fillTable(6, "Alpha http://alpha.test/ 50 1", "Beta http://beta.test/ 45 0");
		Intent choose = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 6);
		BookmarksList list = Robolectric.buildActivity(BookmarksList.class, choose).setup().get();

		// A null convertView builds a fresh row for Alpha; the same view is then handed back for
		// Beta, as a recycling list would.
		View row = list.adapter.getView(0, null, list.getListView());
		assertNotNull(((ImageView) row.findViewById(R.id.bookmark_icon)).getDrawable());
		// Clearing here means only cursors opened by the recycled getView call are counted.
		KeptCursors.handedOut.clear();
		list.adapter.getView(1, row, list.getListView());
		assertNull(((ImageView) row.findViewById(R.id.bookmark_icon)).getDrawable());
		assertEquals(1, KeptCursors.handedOut.size());
		// Exactly one query ran for Beta's row, and its cursor was already closed when getView
		// returned.
		assertTrue(KeptCursors.handedOut.get(0).isClosed());
	}

	/** The browser stand-in, keeping each cursor it hands out. */
	public static class KeptCursors extends BookmarksProvider {
		static final List<Cursor> handedOut = new ArrayList<>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Passes the parent's cursor back unchanged and only records it.
			Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
			handedOut.add(cursor);
			return cursor;
		}
	}
}
