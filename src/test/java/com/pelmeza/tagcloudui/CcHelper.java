package com.pelmeza.tagcloudui;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import phone.ContactsProvider;

/** Contacts stand-in, widget tables and the rendered cloud for the CC tests. */
final class CcHelper {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Registers the contacts stand-in; AsyncTasks run at once so their results are there to check. */
	static void setUp() {
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsProvider.AUTHORITY);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Adds a contact, with a phone row if phone is set; returns its id. */
	static long contact(String name, int timesContacted, boolean phone) {
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Contacts.DISPLAY_NAME, name);
		values.put(ContactsContract.Contacts.TIMES_CONTACTED, timesContacted);
		long id = Long.parseLong(app().getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values).getLastPathSegment());
		if (phone) {
			values = new ContentValues();
			values.put(Phone.CONTACT_ID, id);
			app().getContentResolver().insert(Phone.CONTENT_URI, values);
		}
		return id;
	}

	static int widget(Class<? extends android.appwidget.AppWidgetProvider> provider) {
		return shadowOf(AppWidgetManager.getInstance(app())).createWidget(provider, R.layout.cc_temp);
	}

	static Intent forWidget(Intent intent, int widgetId) {
		return intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
	}

	/** Adds one row to a widget's table, made if missing; count is the contact's times contacted. */
	static void row(int widgetId, String name, long url, int count, boolean active) {
		CC_Database db = new CC_Database(app());
		db.open();
		db.createTable(Integer.toString(widgetId));
		db.insertContact(name, url, count, Integer.toString(widgetId));
		db.setActive(url, active, Integer.toString(widgetId));
		db.close();
	}

	/** name, url, count, active of every row, by name. */
	static List<String> rows(int widgetId) {
		CC_Database db = new CC_Database(app());
		db.open();
		Cursor c = db.getAllContacts(Integer.toString(widgetId));
		List<String> rows = new ArrayList<>();
		while (c.moveToNext()) {
			rows.add(c.getString(1) + "," + c.getLong(2) + "," + c.getInt(3) + "," + c.getInt(4));
		}
		c.close();
		db.close();
		return rows;
	}

	static void runService(Intent intent) {
		Robolectric.buildService(CC_Service.class, intent).create().get().onHandleIntent(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the widget's views as drawn, in order. */
	static List<String> texts(int widgetId) {
		return BcTests.texts(shadowOf(AppWidgetManager.getInstance(app())).getViewFor(widgetId));
	}

	static TextView find(int widgetId, String text) {
		return findIn(shadowOf(AppWidgetManager.getInstance(app())).getViewFor(widgetId), text);
	}

	/** Clicks the button or the row holding the given text, as a finger would. */
	static void click(Activity activity, String text) {
		View view = findIn(activity.getWindow().getDecorView(), text);
		(view.isClickable() ? view : (View) view.getParent()).performClick();
	}

	private static TextView findIn(View view, String text) {
		for (TextView found : AcTestHelper.textViews(view, new ArrayList<TextView>()))
			if (found.getText().toString().equals(text)) return found;
		return null;
	}
}
