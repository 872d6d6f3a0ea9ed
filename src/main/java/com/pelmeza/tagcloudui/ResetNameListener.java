package com.pelmeza.tagcloudui;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;

final class ResetNameListener implements View.OnClickListener {
	
	final RenameContactListener renameListener;
	
	private final View dialogView;
	private final Long contactId;
	
	ResetNameListener(RenameContactListener renameListener, View dialogView, Long contactId) {
		this.renameListener = renameListener;
		this.dialogView = dialogView;
		this.contactId = contactId;
	}

	/**
	 * Refills the box with the contact's current display name from the provider. Nothing is saved
	 * until OK is pressed.
	 */
	@Override public final void onClick(View v) {
		// The text entry box.
		EditText uInput = (EditText)dialogView.findViewById(R.id.editText);
		// Grab the appropriate objects.
		ContentResolver cr = renameListener.adapter.contactsList.getContentResolver();
		String[] mProjection = new String[] {
			ContactsContract.Contacts._ID,
			ContactsContract.Contacts.DISPLAY_NAME,
		};
		// The id is put into the selection as a number and matches at most one contact by _ID.
		Cursor c = cr.query(ContactsContract.Contacts.CONTENT_URI, // the URI for the entire contacts table
				mProjection, // the values we care about
				ContactsContract.Contacts._ID + " = " + Long.toString(contactId), null, null);
		// Restore the contact's original display name.
		try {
			// If the query returns null or no row, the exception is swallowed and the box keeps
			// its text.
			c.moveToFirst();
			uInput.setText(
					c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
		} catch (Exception e3) {}
		if (c != null) c.close();
	}
}
