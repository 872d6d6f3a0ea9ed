package com.pelmeza.tagcloudui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

final class RenameConfirmListener implements DialogInterface.OnClickListener {
	
	final RenameContactListener renameListener;
	
	private final View dialogView;
	private final Long contactId;
	
	RenameConfirmListener(RenameContactListener renameListener, View dialogView, Long contactId) {
		this.renameListener = renameListener;
		this.dialogView = dialogView;
		this.contactId = contactId;
	}

	/**
	 * Saves the edited text as this widget's contact name, even when empty, and then reloads the
	 * list.
	 */
	@Override public final void onClick(DialogInterface dialog, int whichButton) {
		// associate the specific contact with a new name
		String newName = ((EditText)dialogView.findViewById(R.id.editText)).getText().toString();

		// store the name, and refresh the list adapter
		CC_Database database = new CC_Database(renameListener.adapter.contactsList.context);
		database.open();
		try {
			// A failed rename is swallowed. The database is still closed and the list still
			// reloaded.
			database.renameContact(contactId, newName, Integer.toString(renameListener.adapter.contactsList.widgetId));
		} catch (Exception e) {}
		database.close();
		renameListener.adapter.contactsList.renamedCursor = renameListener.adapter.contactsList.contactStore.getAllContacts(Integer.toString(renameListener.adapter.contactsList.widgetId));
		// changeCursor closes the previous cursor, so the old one must not be used after this.
		renameListener.adapter.contactsList.adapter.changeCursor(renameListener.adapter.contactsList.renamedCursor);
		renameListener.adapter.contactsList.adapter.notifyDataSetChanged();
	}
}
