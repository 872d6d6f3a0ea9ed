/*
 * Save handler for BC_NextLaunchConfigActivity. It works out portrait and landscape font sizes
 * from the number of active bookmarks and the widget size stored in preferences, and saves both.
 * If the bc_randomize flag is set, it randomizes the bookmark weights once. It then starts
 * BC_Service with the widget id and finishes the activity.
 */
package com.pelmeza.tagcloudui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.view.View;

final class NextLaunchSaveListener implements View.OnClickListener {
  final BC_NextLaunchConfigActivity activity;	
    
  NextLaunchSaveListener (BC_NextLaunchConfigActivity bc_NextLaunchConfigActivity) {
		  this.activity = bc_NextLaunchConfigActivity;
	  }

  @Override
  public final void onClick(View viewClick) {
		SharedPreferences.Editor editor = activity.prefs.edit();

    int count = 0;
    BC_Database database;
    database = new BC_Database(activity.context);
    database.open();

    try {
      Cursor cursor = database.queryActiveBookmarks(Integer.toString(activity.appWidgetId));
      count = cursor.getCount();
      database.close();
      int countX = 1;
      
      // countX is at least 1, so an empty list divides by 1 instead of 0.
      if(count > countX) {
      	countX = count;
      }
      int maxFontSize = 20;
      // Extra-large screens allow a maximum of 25 instead of 20.
      int screenLayout = (activity.context).getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
      if(screenLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
        maxFontSize = 25;
      }
      int widthPort =  activity.prefs.getInt("wp",300);
      int heightPort = activity.prefs.getInt("hp",300);
      // Example at 300x300 with 10 active bookmarks: 90000/10 = 9000, aPort = (56-9000)*26 =
      // -232544, sqrt(234144) is about 483.9, and (483.9-40)/13 is about 34.1. That truncates to
      // 34, then is capped at maxFontSize; 200 bookmarks give 5.
      int aPort = (56 - (widthPort * heightPort / countX)) * 26;
      double fontSizeInPortDouble = (Math.sqrt(1600 - aPort) - 40) / 13;
      int fontSizeInPort = (int) fontSizeInPortDouble;
      if(fontSizeInPort > maxFontSize) {
      	fontSizeInPort = maxFontSize;  
      }

      int widthLand =  activity.prefs.getInt("wl",280);
      int heightLand = activity.prefs.getInt("hl",280);
      int aLand = (56 - (widthLand * heightLand / countX)) * 26;
      double fontSizeInLandDouble = (Math.sqrt(1600 - aLand) - 40) / 13;
      int fontSizeInLand = (int) fontSizeInLandDouble;
      if(fontSizeInLand > maxFontSize) {
    	  fontSizeInLand = maxFontSize;  
      }
      editor.putInt("bc_lastGoodFontSizePort", fontSizeInPort);
      editor.putInt("bc_lastGoodFontSizeLand", fontSizeInLand);
      editor.commit();
      cursor.close();
    } catch(Exception e) {
      database.close();
    }
    
    // Randomizing happens once, because the flag is cleared straight after.
    if(activity.prefs.getBoolean("bc_randomize", false)) {
      BC_Database db = new BC_Database(activity.context);
      db.open();
      db.randomizeCounts(Integer.toString(activity.appWidgetId));
      db.close();
      editor.putBoolean("bc_randomize", false);
      editor.commit();
    }
    
    Intent intent = new Intent(activity.context, BC_Service.class);
    intent.putExtra("appWidgetId", activity.appWidgetId);
    activity.startService(intent);

    activity.finish();
  }

}
