/*
 * Refreshes an existing widget's contact table from the device contacts provider on a background
 * thread, with a horizontal, non-cancelable progress dialog on the shared
 * CC_NextLaunchConfigActivity. doInBackground queries all contacts sorted by display name ignoring
 * case. It opens a fresh database on the activity's database field and passes each row to
 * saveContact with the widget id string, advancing the bar by one per row. onPostExecute then
 * dismisses the dialog.
 */
package com.pelmeza.tagcloudui;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

/**
 * Refreshes this widget's contact table from the contacts provider with a progress bar. Unlike
 * the first-launch loader, it creates no table and uses saveContact.
 */
final class NextLaunchContactsUpdater extends AsyncTask<Object, Object, Object> {
	
	final CC_NextLaunchConfigActivity activity;

	private NextLaunchContactsUpdater(CC_NextLaunchConfigActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Package-visible constructor that only delegates to the private one; the byte argument is
	 * never read.
	 */
	NextLaunchContactsUpdater(CC_NextLaunchConfigActivity activity, byte ignored) {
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
			activity.progressDialog.setMessage(activity.getString(R.string.UpdatingContacts));
			activity.progressDialog.setCancelable(false);
			activity.progressDialog.show();
		} catch (Exception e) {}
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		ContentResolver resolver = activity.getContentResolver();
		final String[] ANDROID_CONTACTS_PROJECTION = new String[] {
				ContactsContract.Contacts._ID,
				ContactsContract.Contacts.DISPLAY_NAME,
				ContactsContract.Contacts.TIMES_CONTACTED
			};
		Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
									 	ANDROID_CONTACTS_PROJECTION, // the values we care about
									   	null, null, // no selection or selection args
										ContactsContract.Contacts.DISPLAY_NAME + " COLLATE NOCASE"); // sort in an alphabetical manner
		
		// This replaces whatever database instance the activity held, and the task closes it at
		// the end of doInBackground.
		activity.database = new CC_Database(activity.context); // a database access helper
		activity.database.open();
		// onPreExecute swallows its exceptions, so the dialog can be null here. With 50 contacts
		// the bar runs from 0 to 50.
		if (activity.progressDialog != null) {
			activity.progressDialog.setMax(cursor.getCount());
		}
		if (cursor.getCount() > 0) {
			int idColumnNo = cursor.getColumnIndex(ContactsContract.Contacts._ID);
			int nameColumnNo = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
			int frequencyColumnNo = cursor.getColumnIndex(ContactsContract.Contacts.TIMES_CONTACTED);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// Rows are saved in the order of the case-insensitive name sort, one saveContact
				// call each.
				activity.database.saveContact(cursor.getString(nameColumnNo), cursor.getLong(idColumnNo),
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
