package com.pelmeza.tagcloudui;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Browser;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import phone.BookmarksProvider;

/** Shared steps of the bookmarks (BC) tests. */
final class BcTests {

	private BcTests() {
	}

	/** Registers the browser stand-in and runs AsyncTasks on the calling thread. */
	static void setUp() {
		Robolectric.setupContentProvider(BookmarksProvider.class, BookmarksProvider.AUTHORITY);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void addBookmark(String title, String url, int visits, int bookmark) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("url", url);
		values.put("visits", visits);
		values.put("bookmark", bookmark);
		context().getContentResolver().insert(Browser.BOOKMARKS_URI, values);
	}

	/** A widget's table as the setup leaves it: rows "name url count active". */
	static void fillTable(int widgetId, String... rows) {
		BC_Database db = new BC_Database(context());
		db.open();
		db.createTable(Integer.toString(widgetId));
		for (String row : rows) {
			String[] f = row.split(" ");
			db.insertBookmark(f[0], f[1], Integer.parseInt(f[2]) - 40, Integer.toString(widgetId));
			db.updateActive(f[1], f[3].equals("1"), Integer.toString(widgetId));
		}
		db.close();
	}

	/** The widget's rows in list order as "name count active"; null when it has no table. */
	static List<String> rows(int widgetId) {
		BC_Database db = new BC_Database(context());
		db.open();
		Cursor c = db.queryAllBookmarks(Integer.toString(widgetId));
		List<String> rows = c == null ? null : new ArrayList<>();
		while (c != null && c.moveToNext()) {
			rows.add(c.getString(1) + " " + c.getInt(3) + " " + c.getInt(4));
		}
		if (c != null) c.close();
		db.close();
		return rows;
	}

	static SharedPreferences prefs(int widgetId) {
		return context().getSharedPreferences(Integer.toString(widgetId), 0);
	}

	/** Runs BC_Service on the intent, as the host does for a started service. */
	static void draw(Intent intent) {
		Robolectric.buildService(BC_Service.class, intent).create().get().onHandleIntent(intent);
	}

	/** Texts of all TextViews under view, in drawing order. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		for (TextView text : AcTestHelper.textViews(view, new ArrayList<TextView>())) texts.add(text.getText().toString());
		return texts;
	}

	/** Clicks the button, or the row around the text, with this label, as android:onClick binds it. */
	static void clickRow(View root, String label) {
		ArrayList<View> found = new ArrayList<>();
		root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		View view = found.get(0);
		(view.isClickable() ? view : (View) view.getParent()).performClick();
	}
}
