/*
 * Stand-in for the phone's contacts provider (authority "com.android.contacts"), which Robolectric
 * does not have: ContactsContract.Contacts.CONTENT_URI with _id, display_name and times_contacted,
 * and Phone.CONTENT_URI with contact_id and data1 (Phone.NUMBER). SQLite-backed, query and insert only, empty
 * until rows are inserted; any other uri, such as a contact's photo, has no rows (null). Register
 * it with Robolectric.setupContentProvider(ContactsProvider.class, AUTHORITY).
 */
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactsProvider extends ContentProvider {

	public static final String AUTHORITY = ContactsContract.AUTHORITY;

	private static final String[] TABLES = { "contacts", "phones" };

	private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		matcher.addURI(AUTHORITY, "contacts", 0);
		matcher.addURI(AUTHORITY, "data/phones", 1);
		// No file name: the rows live as long as this provider.
		helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT,"
						+ " times_contacted INTEGER DEFAULT 0)");
				db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, data1 TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		int table = matcher.match(uri);
		if (table == UriMatcher.NO_MATCH) return null;
		return helper.getReadableDatabase().query(TABLES[table], projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int table = matcher.match(uri);
		if (table == UriMatcher.NO_MATCH) throw new IllegalArgumentException("unknown uri " + uri);
		long id = helper.getWritableDatabase().insert(TABLES[table], null, values);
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
