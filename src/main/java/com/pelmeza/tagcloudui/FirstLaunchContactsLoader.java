/*
 * Builds a new widget's contact table on a background thread while a horizontal, non-cancelable
 * progress dialog counts the rows. onPreExecute creates the dialog on the shared
 * CC_FirstLaunchConfigActivity. doInBackground marks the "loading" preference, replaces the
 * activity's database field with a freshly opened instance and creates the table named by the
 * widget id. It then inserts every provider contact, sorted by name ignoring case. onPostExecute
 * dismisses the dialog.
 */
package com.pelmeza.tagcloudui;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

/**
 * Builds this widget's contact table from the contacts provider on first setup and shows a
 * horizontal progress bar while it runs.
 */
final class FirstLaunchContactsLoader extends AsyncTask<Object, Object, Object> {
	
	final CC_FirstLaunchConfigActivity activity;
	
	private FirstLaunchContactsLoader(CC_FirstLaunchConfigActivity activity) {
		super();
		this.activity = activity;
	}

	FirstLaunchContactsLoader(CC_FirstLaunchConfigActivity activity, byte ignored) {
		this(activity);
	}

	private void dismissProgress() {
		try {
			activity.progressDialog.dismiss();
		} catch (Exception e) {}
	}
	
	@Override
	protected final void onPreExecute() {
		try {
			activity.progressDialog = new ProgressDialog(activity.context);
			activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			activity.progressDialog.setMessage(activity.getString(R.string.LoadingContacts));
			activity.progressDialog.setCancelable(false);
			activity.progressDialog.show();
		} catch (Exception e) {}
	}
	
	@Override
	protected final Object doInBackground(Object... args) {
		// Committed synchronously before any table work; nothing in this task sets it back to
		// false.
		activity.prefs.edit().putBoolean("loading", true).commit();
		// time to load the contact list
		
		activity.database = new CC_Database(activity.context);
		activity.database.open();
		// The table is created before the insert loop because each insertContact call below
		// targets the same widget-id string.
		activity.database.createTable(Integer.toString(activity.widgetId)); // make a table for the widget
		
		ContentResolver resolver = activity.getContentResolver();
		final String[] ANDROID_CONTACTS_PROJECTION = new String[] {
			ContactsContract.Contacts._ID,
			ContactsContract.Contacts.DISPLAY_NAME,
			ContactsContract.Contacts.TIMES_CONTACTED
		};
		Cursor cursor = resolver.query(
				ContactsContract.Contacts.CONTENT_URI, // the URI for the entire contacts table
				ANDROID_CONTACTS_PROJECTION, // the values we care about
				null, null, // no selection or selection args
				ContactsContract.Contacts.DISPLAY_NAME + " COLLATE NOCASE"); // sort in an alphabetical manner
		// onPreExecute swallows its exceptions, so the dialog may be null here. When it exists,
		// its max equals the row count; for example, 120 contacts give 120 increments of one.
		if (activity.progressDialog != null) {
			activity.progressDialog.setMax(cursor.getCount());
		}
		if (cursor.getCount() > 0) {
			int idColumnNo = cursor.getColumnIndex(ContactsContract.Contacts._ID);
			int nameColumnNo = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
			int frequencyColumnNo = cursor.getColumnIndex(ContactsContract.Contacts.TIMES_CONTACTED);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				activity.database.insertContact(cursor.getString(nameColumnNo), cursor.getLong(idColumnNo),
						cursor.getInt(frequencyColumnNo), Integer.toString(activity.widgetId));
				cursor.moveToNext();
				activity.progressDialog.incrementProgressBy(1);
			}
		}
		activity.database.close();
		cursor.close();
		
		return null;
	}
	
	@Override
	protected final void onPostExecute(Object ret) {
		// Any failure to dismiss, such as a dialog that was never created, is caught so that
		// completion does not throw.
		try {
			activity.progressDialog.dismiss();
		} catch (Exception e) {}
	}
}
