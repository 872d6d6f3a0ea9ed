package com.pelmeza.tagcloudui;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

final class ContactItemClickListener implements AdapterView.OnItemClickListener {
	
	final ContactsList contactsList;
	
	ContactItemClickListener(ContactsList contactsList) {
		this.contactsList = contactsList;
	}

	/**
	 * Toggles a contact's active state from a list tap and saves it for this widget.
	 */
	@Override public final void onItemClick(AdapterView parent, View view, int position, long rowId) {
		// when any item in the contact list is clicked
		CC_Database db = new CC_Database(contactsList.context);
		db.open();
		Cursor contactsCursor = db.getAllContacts(Integer.toString(contactsList.widgetId));
		// Positions in this new cursor line up with the list because both come from
		// getAllContacts for the same widget.
		contactsCursor.moveToPosition(position);
		String name = contactsCursor.getString(1);
		Long contactId = contactsCursor.getLong(2);
		CheckBox chkBox = (CheckBox)view.findViewById(android.R.id.checkbox);
		// The toggle must come first so that isChecked below returns the new state that gets
		// saved.
		chkBox.performClick();
		try {
			db.setActive(contactId, chkBox.isChecked(), Integer.toString(contactsList.widgetId));
		} catch (Exception e) {}
		db.close();
		contactsCursor.close();
		
		// Refresh the list with the newly listed item acquired
		contactsList.toggledCursor = contactsList.contactStore.getAllContacts(Integer.toString(contactsList.widgetId));
		// changeCursor closes the previous list cursor.
		contactsList.adapter.changeCursor(contactsList.toggledCursor);
		contactsList.adapter.notifyDataSetChanged();
	}
}
