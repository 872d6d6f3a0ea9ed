/*
 * Handles a broadcast whose data URI names a package: it walks the table names returned by
 * AC_Database, marks that package deleted in the widgets' app tables, and then starts AC_Service.
 * Before marking, each visited table gets its deleted column once, tracked by that widget's
 * "deletedversion" preference.
 */
package com.pelmeza.tagcloudui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;

public class AC_AppDeleted extends BroadcastReceiver {

	public static final String TAG = "ACAppDeleted";
	private Cursor cursor;
	public String packagename;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		packagename = intent.getData().getSchemeSpecificPart();
        
        // mark pak as deleted in all the widgets lists of apps
		AC_Database database = new AC_Database(context);
		database.open();
		cursor = database.getTableNames();
		cursor.moveToFirst();
		SharedPreferences preferences;
		while(cursor.moveToNext()) {
			if (cursor.getString(0).equals("android_metadata")) continue;
			// Dropping the table name's first character gives the widget id, which names that
			// widget's preferences file.
			preferences = context.getSharedPreferences(cursor.getString(0).substring(1), 0);
			if (!preferences.getBoolean("deletedversion", false)) {
				try { database.addDeletedColumn(cursor.getString(0).substring(1)); } catch (Exception e) {}
				// The flag is set even when adding the column failed, so the attempt is made only
				// once per widget.
				preferences.edit().putBoolean("deletedversion", true).commit();
			}
			try { database.markDeleted(packagename, cursor.getString(0)); }
			catch (Exception ex) {}
		}
		database.close();
		cursor.close();
		Intent servIntent = new Intent(context, AC_Service.class);
		context.startService(servIntent);
	}

}
