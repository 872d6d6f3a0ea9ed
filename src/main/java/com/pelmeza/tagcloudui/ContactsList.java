/*
 * Lists the contacts stored for one widget, each with a checkbox for its active flag. onCreate
 * opens a CC_Database connection in contactStore, which stays open for the activity's lifetime. It
 * binds the contact cursor through ContactsAdapter and passes item clicks to
 * ContactItemClickListener. SelectPopular swaps in a fresh cursor and RescanContacts starts an
 * update task. onDestroy closes each cursor field that is set, then the connection.
 */
package com.pelmeza.tagcloudui;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

public class ContactsList extends ListActivity {
	private ListView listView;
	private SharedPreferences prefs;
	SimpleCursorAdapter adapter;
    ProgressDialog progressDialog;
    final Context context = this;
	CC_Database contactStore;
	int widgetId;
	private Cursor contactsCursor;
	/**
	 * Package-visible fields; onDestroy closes any of them that are set.
	 */
	Cursor renamedCursor, toggledCursor, rescannedCursor;
	private Cursor popularCursor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    // widgetId stays 0 when the intent has no extras. It names both the preferences file and
	    // the contact table, so every widget needs its own id.
	    Bundle extras = getIntent().getExtras(); 
	      if (extras != null) {
	        widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
	      }    
	     	getWindow().setFormat(PixelFormat.RGBA_8888);
	     	super.onCreate(savedInstanceState);
	     	setContentView(R.layout.contacts_view);
			// The preferences file is named by the widget id, for example "0" when no id was
			// passed.
			prefs = getSharedPreferences(Integer.toString(widgetId), Context.MODE_PRIVATE);

			contactStore = new CC_Database(context);
			contactStore.open();
        
	      contactsCursor = contactStore.getAllContacts(Integer.toString(widgetId));

	      // Maps the name and active columns to the row's text view and checkbox, in that order.
	      final String[] from = new String[] {"name", "active"};   
	      final int[] to = new int[] { R.id.app_name, android.R.id.checkbox };

	      adapter =
	          new ContactsAdapter(this, this, contactsCursor, from, to);
	      setListAdapter(adapter);

			// This gets the main list view
			listView = getListView();
			listView.setTextFilterEnabled(true);
			listView.setItemsCanFocus(true);

	    listView.setOnItemClickListener(new ContactItemClickListener(this));
	    
	}
	
	@Override
	public void onDestroy() {

		if(contactsCursor != null) {
			contactsCursor.close();
		}
		if(renamedCursor != null) {
			renamedCursor.close();
		}
		if(toggledCursor != null) {
			toggledCursor.close();
		}
		if(rescannedCursor != null) {
			rescannedCursor.close();
		}
		if(popularCursor != null) {
			popularCursor.close();
		}

		// Errors on closing are ignored, so super.onDestroy always runs.
		try {
			contactStore.close();
		} catch (Exception e) {
		}

		super.onDestroy();
	}
	   	    


  /**
   * Activates the top contacts through a separate connection. The list is then re-queried through
   * contactStore so it shows the change.
   */
  public void SelectPopular(View v) {
	  CC_Database db = new CC_Database(context);
	  db.open();
	  db.activateTopContacts(Integer.toString(widgetId));
	  db.close();
      // changeCursor closes the cursor the adapter held before.
      popularCursor = contactStore.getAllContacts(Integer.toString(widgetId));
      adapter.changeCursor(popularCursor);
      adapter.notifyDataSetChanged();

  }

	  
  public void RescanContacts(View v) {
	  // Starts a ContactsListUpdater for this activity.
	  new ContactsListUpdater(this, (byte) 0).execute();
  }
  
}
