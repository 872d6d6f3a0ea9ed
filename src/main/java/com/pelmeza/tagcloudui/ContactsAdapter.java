package com.pelmeza.tagcloudui;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.io.InputStream;

/**
 * Binds contact rows to contact_entry rows showing name, photo, active checkbox and rename
 * button.
 */
final class ContactsAdapter extends SimpleCursorAdapter {
	
	final ContactsList contactsList;

	ContactsAdapter(ContactsList contactsList, Context context, Cursor cur, String[] fromColumns, int[] toViews) {
		// The layout given here is not used, because getView inflates contact_entry itself.
		super(context, R.layout.app_entry, cur, fromColumns, toViews);
		this.contactsList = contactsList;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		// Holder pattern implementation.
		ContactViewHolder holder = null;
		if (view == null) {
			LayoutInflater li = LayoutInflater.from(parent.getContext());
			view = li.inflate(R.layout.contact_entry, parent, false);
			// View and holder creation for the view upon first creation
			holder = new ContactViewHolder();
			holder.nameView = (TextView)view.findViewById(R.id.app_name);
			holder.photoView = (ImageView)view.findViewById(R.id.app_icon);
			holder.editButton = (Button)view.findViewById(R.id.edit_text);
			holder.checkBox = (CheckBox)view.findViewById(android.R.id.checkbox);
			view.setTag(holder);
		}
		else {
			// Reuse the holder of a recycled view.
			holder = (ContactViewHolder)view.getTag();
		}
		
		// Commonly referenced objects.
		contactsList.adapter.getCursor().moveToPosition(position);
		// Cursor columns 1, 2 and 4 are read as name, contact id and active flag. Any nonzero flag
		// ticks the box.
		String name = contactsList.adapter.getCursor().getString(1);
		Long contactId = contactsList.adapter.getCursor().getLong(2);
		boolean isChecked = contactsList.adapter.getCursor().getInt(4) != 0;
		// Determine if a photo needs to be fetched and loaded.
		try { // photo exists and has been loaded
			// Any failure while loading the photo is swallowed, and the image view keeps what it
			// showed before.
			InputStream photoStream = ContactsContract.Contacts.openContactPhotoInputStream(contactsList.getContentResolver(), 
					ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactsList.adapter.getCursor().getLong(2)));
			Bitmap photoBit = BitmapFactory.decodeStream(photoStream);
			if (photoStream != null) photoStream.close();
			holder.photoView.setImageBitmap(photoBit);
		} catch (Exception e2) {} // no photo for this name
		
		// Display the contact info.
		holder.nameView.setText(name);
		holder.checkBox.setChecked(isChecked);
		// Handle the rename button.
		holder.editButton.setOnClickListener(new RenameContactListener(this, name, contactId));
		return view;
	}
}
