/*
 * Handles a tap on a widget tag; the intent extras carry the app label, the package and the widget
 * id. Two hard-coded packages open a view intent: a web page, the dialer or the contacts list. Any
 * other package is started through its launch intent. If no launch intent can be found, the
 * package is marked deleted in table "t" plus the id, and its key is removed from the widget's
 * preferences. When tag resizing is on (default true), the package's count is incremented and
 * AC_Service is started with this widget's id.
 */
package com.pelmeza.tagcloudui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AC_AppLaunch extends BroadcastReceiver {
	public static final String TAG = "ACAppLaunch";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String appName = intent.getStringExtra("appname");
		String packageName = intent.getStringExtra("packagename");
		// A missing id falls back to 0, which then also names the table and the preferences file
		// used below.
		int appWidgetId = intent.getIntExtra("appWidgetId", 0);
		String tableName = String.valueOf(appWidgetId);
		
		// launch or start app
		AC_Database database = new AC_Database(context);
		try {
			boolean isRegularApp = (packageName.equals("com.android.contacts") ? false : true) & (packageName.equals("com.google.android.apps.plus")?false:true);
			// The else that starts the normal-launch branch pairs with this outer if, not with the
			// inner ones, so only the two hard-coded packages take the branches under it.
			if (!isRegularApp)
			if(packageName.equals("com.google.android.apps.plus")){
				Intent browserIntent = new Intent(Intent.ACTION_VIEW);
				browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				browserIntent.setData(Uri.parse("https://plus.google.com/"));
				context.startActivity(browserIntent);
			}else if (appName.equals("Phone")){	
			// Reached for the contacts package when its label is "Phone". Any other label for that
			// package opens the contacts list instead.
			Intent callIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:"));
			callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(callIntent);}
			else {// menu contacts, phone, etc
				Intent contactsIntent = new Intent();
				contactsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				contactsIntent.setAction(Intent.ACTION_VIEW);
				Uri people = Uri.parse("content://contacts/people/");
				contactsIntent.setData(people);
				context.startActivity(contactsIntent);
			} else try { //start normal applications
				Intent intnt = context.getPackageManager().getLaunchIntentForPackage(packageName);
				if (intnt == null) throw new Exception();
				intnt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intnt);
			} catch (Exception e) {
				try {
					Intent intnt = context.getPackageManager().getLaunchIntentForPackage(packageName);
					if (intnt == null) throw new Exception();
					intnt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intnt);
				} catch (Exception ex2) {
					try {
						database.open();
						database.markDeleted(packageName, "t" + tableName);
						database.close();
						SharedPreferences sPref = context.getSharedPreferences(Integer.toString(appWidgetId), 0);
						SharedPreferences.Editor editor = sPref.edit();
						editor.remove(packageName);
						editor.commit();
					} catch (Exception ex3) {}
				}
			}
		} catch (Exception e) {}
		
		if (context.getSharedPreferences(Integer.toString(appWidgetId), 0).getBoolean("ac_resize_tags", true)) {
			try {
				database.open();
				database.incrementCount(packageName, tableName);
				database.close();
			} catch (Exception ex) {}
			Intent servIntent = new Intent(context, AC_Service.class);
			servIntent.putExtra("appWidgetId", appWidgetId);
			context.startService(servIntent);
		}
		
	}
	
}
