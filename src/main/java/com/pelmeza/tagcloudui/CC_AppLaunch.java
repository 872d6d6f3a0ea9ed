/*
 * Handles a tap on a contact tag in a widget. If the contact still has a phone number it is
 * opened; otherwise it is removed from this widget's database entries. Then, when tag resizing is
 * on, the contact's count is raised and CC_Service is started for that widget. The contact id
 * arrives in the "url" extra, and the widget id picks both the preferences file and the database
 * rows.
 */
package com.pelmeza.tagcloudui;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

public class CC_AppLaunch  extends BroadcastReceiver
{
	public static final String TAG = "CCAppLaunch";

	@Override
	public void onReceive(Context context, Intent intent)
	{		
		long contactId = intent.getLongExtra("url", 0);
		
		// A missing widget id gives 0, so the preferences file "0" and database rows for "0" are
		// used.
		int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
		SharedPreferences prefs = context.getSharedPreferences(Integer.toString(widgetId), Context.MODE_PRIVATE);
        
        try
        {
        	ContentResolver cr = context.getContentResolver();
	        String[] projection = new String[] {Phone.CONTACT_ID };
	        // The query only checks that the contact still has a phone row. No row, or a failing
	        // query, falls into the catch, which deletes the contact for this widget.
	        Cursor contact = cr.query(Phone.CONTENT_URI, projection, Phone.CONTACT_ID + " = ?", 
	        		new String[]{Long.toString(contactId)}, null);
	        boolean hasPhone = contact.moveToFirst();
	        contact.close();
	        if(hasPhone)
	        {
		        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
		        // A receiver has no activity task of its own, so Android needs NEW_TASK to start
		        // an activity from here.
		        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        // For contact 42 this gives the Contacts content URI with "/42" appended.
		        viewIntent.setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId));
		        context.startActivity(viewIntent);
	        }
	        else
	            throw new Exception();
        }
        catch(Exception e)
        {
        	// Errors while deleting are swallowed, so the count step below still runs.
        	try
	        {
      			CC_Database database = new CC_Database(context);
	        	database.open();
	        	database.deleteContact(contactId, Integer.toString(widgetId));
	        	database.close();
	        }
	        catch(Exception f) {}
        }

        // Resizing is on when the preference was never saved. The count is raised before the
        // service starts, so the service run comes after the new count.
        if(prefs.getBoolean("cc_resize_tags", true))
        {
	        try
	        {
      			CC_Database database = new CC_Database(context);
	        	database.open();
	        	database.incrementCount(contactId, Integer.toString(widgetId));
	        	database.close();
	        }
	        catch(Exception f) {}
	        
	        Intent updateIntent = new Intent(context, CC_Service.class);
     		updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
	        context.startService(updateIntent);
        }
	}
}
