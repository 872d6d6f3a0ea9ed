/*
 * Saves a reconfigured widget. It recomputes font sizes from the stored widget dimensions and the
 * active app count into the last-good portrait and landscape keys, and optionally randomizes
 * counts once. It then starts AC_Service for the widget and closes. Unlike the first-launch save,
 * it sets no setup flags and no result intent.
 */
package com.pelmeza.tagcloudui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.view.View;

final class NextLaunchSaveClickListener implements View.OnClickListener {
	final AC_NextLaunchConfigActivity activity;
	
	NextLaunchSaveClickListener(AC_NextLaunchConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
						
		// One editor serves both the font-size writes and the randomize flag; nothing is written
		// if the estimate fails and randomizing is off.
		SharedPreferences.Editor editor = activity.preferences.edit();	
		
        //////////////////////////////////////////////////////////////////////////////
    	////////// Estimate font sizes from widget area and app count.
		AC_Database database;
		database = new AC_Database(activity.context);
	    database.open();
	    
	    try {
	    	Cursor cursor = database.getActiveApps(Integer.toString(activity.appWidgetId));
	    	int appCount = cursor.getCount();
	    	database.close();
		    cursor.close();
		    
		    // Extra large screen
		    int maxSize;
			if ((activity.context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				maxSize = 25;
			} else {
				maxSize = 20;
			}
	            	    	
		    // Determine starting font size in portrait
	    	int startFontSizePort      = Math.min((int)(( Math.sqrt(  (-56 + ( (activity.preferences.getInt("wp", 300)) * (activity.preferences.getInt("hp", 300)) / Math.max(appCount, 1))) * 26  +  1600 ) -40.0) / 13), maxSize);
	    	// Determine starting font size in landscape
	    	int startFontSizeLand      = Math.min((int)(( Math.sqrt(  (-56 + ( (activity.preferences.getInt("wl", 280)) * (activity.preferences.getInt("hl", 280)) / Math.max(appCount, 1))) * 26  +  1600 ) -40.0) / 13), maxSize);
	    	
	    	// With zero active apps the divisor is 1, so 300*300 gives (89944*26+1600) = 2340144
	    	// under the root. The sqrt is about 1529.7, and (1529.7-40)/13 is about 114, so the
	    	// cap of 20 or 25 is stored. Earlier last-good sizes are overwritten on every save.
	    	editor.putInt("ac_lastGoodFontSizePort", startFontSizePort);
	    	editor.putInt("ac_lastGoodFontSizeLand", startFontSizeLand);
			editor.commit();
			
	    } catch (Exception e) {
	    	// A failure only closes the database, so the previous last-good sizes stay in place.
	    	database.close();
	    }
	    ////////// END font size estimate
	    //////////////////////////////////////////////////////////////////////////////
			    	
	    	if (activity.preferences.getBoolean("ac_randomize",false)) {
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

		activity.finish();	
        	
	}

}
