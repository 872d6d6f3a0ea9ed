/*
 * Resyncs one widget's stored contacts from the device contacts provider on a background thread,
 * then swaps a reloaded cursor into the visible list. onPreExecute builds a horizontal,
 * non-cancelable progress dialog on the shared ContactsList. doInBackground reads every provider
 * contact sorted by display name ignoring case, saves each one under the widget id and advances
 * the bar once per row. onPostExecute dismisses the dialog and refreshes the adapter. The dialog,
 * contactStore, adapter and widgetId all come from the ContactsList, so the task reads and writes
 * that activity's state.
 */
package com.pelmeza.tagcloudui;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

/**
 * Syncs this widget's contacts from the contacts provider and then reloads the visible list.
 */
final class ContactsListUpdater extends AsyncTask<Object, Object, Object> {
	
	final ContactsList contactsList;

	private ContactsListUpdater(ContactsList contactsList) {
		super();
		this.contactsList = contactsList;
	}

	/**
	 * Package-visible constructor that only delegates to the private one; the byte argument is
	 * never read.
	 */
	ContactsListUpdater(ContactsList contactsList, byte ignored) {
		this(contactsList);
	}
	
	/**
	 * Runs on the UI thread from onPostExecute. A failed dismiss is swallowed so the reload still
	 * happens: a fresh cursor from contactStore replaces the adapter's cursor and the list
	 * redraws.
	 */
	private void dismissProgress() {
		try {
			contactsList.progressDialog.dismiss();
		} catch (Exception e) {}
		// refresh the list
		contactsList.rescannedCursor = contactsList.contactStore.getAllContacts(Integer.toString(contactsList.widgetId));
		contactsList.adapter.changeCursor(contactsList.rescannedCursor);
		contactsList.adapter.notifyDataSetChanged();
	}
	
	@Override
	protected final void onPreExecute() {
		try {
			contactsList.progressDialog = new ProgressDialog(contactsList.context);
			contactsList.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			contactsList.progressDialog.setMessage(contactsList.getString(R.string.UpdatingContacts));
			contactsList.progressDialog.setCancelable(false);
			contactsList.progressDialog.show();
		} catch (Exception e) {}
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		ContentResolver resolver = contactsList.getContentResolver();
		final String[] ANDROID_CONTACTS_PROJECTION = new String[] {
				ContactsContract.Contacts._ID,
				ContactsContract.Contacts.DISPLAY_NAME,
				ContactsContract.Contacts.TIMES_CONTACTED
			};
		Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
				ANDROID_CONTACTS_PROJECTION, // the values we care about
				null, null, // no selection or selection args
				ContactsContract.Contacts.DISPLAY_NAME + " COLLATE NOCASE"); // sort in an alphabetical manner

		CC_Database db = new CC_Database(contactsList.context); // a database access helper
		db.open();
		Cursor contactsCursor = db.getAllContacts(Integer.toString(contactsList.widgetId));
		// The maximum is the provider row count, so one increment per saved contact fills the bar
		// exactly, e.g. 80 contacts give 80 steps. This reads the dialog that onPreExecute
		// created.
		contactsList.progressDialog.setMax(cursor.getCount());
		
		if (cursor.getCount() > 0) {
			int idColNo = cursor.getColumnIndex(ContactsContract.Contacts._ID);
			int nameColNo = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
			int freqColNo = cursor.getColumnIndex(ContactsContract.Contacts.TIMES_CONTACTED);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// Each provider row goes to saveContact with its display name, contact id,
				// times-contacted count and the widget id as a string.
				db.saveContact(cursor.getString(nameColNo), cursor.getLong(idColNo), cursor.getInt(freqColNo),
						Integer.toString(contactsList.widgetId));
				cursor.moveToNext();
				contactsList.progressDialog.incrementProgressBy(1);
			}
		}
		
		db.close();
		cursor.close();
		contactsCursor.close();
		
		return null;
	}
	
	@Override
	protected final void onPostExecute(Object ret) {
		dismissProgress();
	}
}
