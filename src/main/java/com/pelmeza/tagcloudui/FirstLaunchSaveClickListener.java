/*
 * Completes first-time setup of one widget. It marks setup as done, estimates starting portrait
 * and landscape font sizes from the stored widget dimensions and the active app count, and
 * optionally randomizes counts once. It then starts AC_Service for the widget and returns
 * RESULT_OK. The flags are committed before the estimate, so they persist even if the estimate
 * fails.
 */
package com.pelmeza.tagcloudui;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.view.View;

final class FirstLaunchSaveClickListener implements View.OnClickListener {
	final AC_FirstLaunchConfigActivity activity;
	
	FirstLaunchSaveClickListener(AC_FirstLaunchConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
			
		SharedPreferences.Editor editor = activity.preferences.edit();							
		editor.putInt("ac_initialized", 1);
		editor.putBoolean("loading", false);
		editor.commit();
	
        //////////////////////////////////////////////////////////////////////////////
    	////////// Estimate starting font sizes from widget area and app count.
		AC_Database database;
		database = new AC_Database(activity.context);
	    database.open();
	    
	    try {
	    	// Only the row count is needed, so the database and the cursor are both closed as soon
	    	// as it is read.
	    	Cursor cursor = database.getActiveApps(Integer.toString(activity.appWidgetId));
	    	int appCount = cursor.getCount();
	    	database.close();
		    cursor.close();
		       
		    // Extra large screen
		    int maxSize;
			// XLARGE screens cap the size at 25 and all others at 20; no lower bound is applied.
			if ((activity.context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				maxSize = 25;
			} else {
				maxSize = 20;
			}
			
		    // Determine starting font size in portrait
	    	int startFontSizePort      = Math.min((int)(( Math.sqrt(  (-56 + ( (activity.preferences.getInt("wp", 300)) * (activity.preferences.getInt("hp", 300)) / Math.max(appCount, 1))) * 26  +  1600 ) -40.0) / 13), maxSize);
	    	// Determine starting font size in landscape
	    	int startFontSizeLand      = Math.min((int)(( Math.sqrt(  (-56 + ( (activity.preferences.getInt("wl", 280)) * (activity.preferences.getInt("hl", 280)) / Math.max(appCount, 1))) * 26  +  1600 ) -40.0) / 13), maxSize);
	    	
	    	// With the defaults wp=hp=300 and 30 apps, 90000/30 = 3000 by integer division, and
	    	// (3000-56)*26+1600 = 78144. Then sqrt is about 279.5, and (279.5-40)/13 is about
	    	// 18.4, which truncates to 18, under the cap. Even a per-app area of 0 leaves 144
	    	// under the root, so sqrt never gets a negative value.
	    	editor.putInt("ac_startFontSizePort", startFontSizePort);
	    	editor.putInt("ac_startFontSizeLand", startFontSizeLand);
			editor.commit();
			
	    } catch (Exception e) {
	    	// On any failure only the database is closed; the start font size keys keep their
	    	// earlier values and setup continues.
	    	database.close();
	    }
	    ////////// END font size estimate
	    //////////////////////////////////////////////////////////////////////////////
			    	
	    	if (activity.preferences.getBoolean("ac_randomize",false)) {
				// Randomizing runs at most once, because the flag is cleared and committed right
				// after.
				database = new AC_Database(activity.context);
			    database.open();
			    database.randomizeCounts(Integer.toString(activity.appWidgetId));
			    database.close();
			    
			    editor.putBoolean("ac_randomize",false);
				editor.commit();
		}
		    	
        Intent serviceIntent = new Intent(activity.context, AC_Service.class);
        serviceIntent.putExtra("appWidgetId",activity.appWidgetId);
	    activity.startService(serviceIntent);
	    
	    // Make sure we pass back the original appWidgetId
		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, activity.appWidgetId);
		// The widget host needs RESULT_OK together with the id; a cancelled result makes it drop
		// the new widget.
		activity.setResult(activity.RESULT_OK, resultValue);
		activity.finish();	
		    	  
	}
	
}
