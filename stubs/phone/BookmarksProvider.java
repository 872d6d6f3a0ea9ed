/*
 * Stand-in for the phone browser's bookmarks provider (Browser.BOOKMARKS_URI, authority "browser"),
 * which Robolectric does not have. SQLite-backed, query and insert only, empty until rows are
 * inserted. Register it with Robolectric.setupContentProvider(BookmarksProvider.class, AUTHORITY).
 */
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class BookmarksProvider extends ContentProvider {

	public static final String AUTHORITY = "browser";

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		// No file name: the rows live as long as this provider.
		helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY, title TEXT, url TEXT,"
						+ " visits INTEGER DEFAULT 0, bookmark INTEGER DEFAULT 1, favicon BLOB)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return helper.getReadableDatabase().query("bookmarks", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert("bookmarks", null, values);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("query and insert only");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("query and insert only");
	}
}
