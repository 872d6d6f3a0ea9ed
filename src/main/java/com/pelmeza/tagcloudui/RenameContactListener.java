/*
 * Opens a rename dialog for one contact row. It inflates the edit_dialog layout, prefills its text
 * box with the name captured when the row was bound, and wires a reset button plus OK and Cancel
 * buttons to their own listeners. Each listener receives this object and reaches the ContactsList
 * through adapter. The reset and OK handlers share the same inflated view and contact id.
 */
package com.pelmeza.tagcloudui;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

final class RenameContactListener implements View.OnClickListener {
	
	final ContactsAdapter adapter;
	
	private final String name;
	private final Long contactId;
	
	RenameContactListener(ContactsAdapter adapter, String name, Long contactId) {
		this.adapter = adapter;
		this.name = name;
		this.contactId = contactId;
	}

	@Override public final void onClick(View v) {
		// The box.
		LayoutInflater layoutInflater = (LayoutInflater)adapter.contactsList.getSystemService(adapter.contactsList.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent because the AlertDialog hosts the view through setView.
		final View rootView = layoutInflater.inflate(R.layout.edit_dialog, null);
		AlertDialog.Builder alert = new AlertDialog.Builder(adapter.contactsList.context);
		alert.setTitle(R.string.RenameContact);
		alert.setView(rootView);
		// Prefill the current name.
		((EditText)rootView.findViewById(R.id.editText)).setText(name);
		((Button)rootView.findViewById(R.id.resetButton)).setOnClickListener(new ResetNameListener(this, rootView, contactId));
		// User entry confirmation and save.
		alert.setPositiveButton(R.string.Ok, new RenameConfirmListener(this, rootView, contactId));
		alert.setNegativeButton(R.string.Cancel, new RenameCancelListener(this));
		// render dialog
		alert.show();
	}
}
