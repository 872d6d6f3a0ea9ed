/*
 * Handles the final save of widget setup. It derives portrait and landscape font sizes from the
 * count of active contacts and the stored widget dimensions, and stores them in the activity's
 * preferences. It randomizes the stored counts once if requested, then starts CC_Service for this
 * widget and finishes the activity. A failure in the size step is swallowed, so previously stored
 * sizes stay in place.
 */
package com.pelmeza.tagcloudui;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.view.View;

final class FontSizeSaveListener implements View.OnClickListener {
	
	final CC_NextLaunchConfigActivity activity;

	FontSizeSaveListener(CC_NextLaunchConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		SharedPreferences.Editor editor = activity.prefs.edit();
		
		// auto compute text size
		CC_Database database = new CC_Database(activity.context);
		database.open();
		try {
			Cursor cur = database.getActiveContacts(Integer.toString(activity.widgetId));
			int activeCount = cur.getCount();
			database.close();;
			
			// extra-large screens allow a bigger font
			int maxFontSize;
			// Only an extra-large screen layout raises the size cap from 20 to 25.
			if ((activity.context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				maxFontSize = 25;
			}
			else {
				maxFontSize = 20;
			}
			
			// this depends on an algorithm whose rationale may be worthy of explanation
			// for now it exists as a black box
			double initSize = -40.0 + Math.sqrt(1600 - (56 - activity.prefs.getInt("wp", 300) * activity.prefs.getInt("hp", 300) / Math.max(activeCount, 1)) * 26);
			double initSizeLand = -40.0 + Math.sqrt(1600 - (56 - activity.prefs.getInt("wl", 280) * activity.prefs.getInt("hl", 280) / Math.max(activeCount, 1)) * 26);
			// Each size is its formula value divided by 13, truncated and capped. With the default
			// 300 by 300 portrait and 10 active contacts, 90000/10 = 9000, then sqrt(1600 +
			// 8944*26) ≈ 483.9, minus 40 is 443.9, and /13 ≈ 34, capped to 20. Max(activeCount, 1)
			// keeps zero active contacts from dividing by zero.
			int tgSizePort = Math.min((int)((initSize) / 13.0), maxFontSize);
			int tgSizeLand = Math.min((int)((initSizeLand) / 13.0), maxFontSize);
			
			editor.putInt("cc_lastGoodFontSizePort", tgSizePort);
			editor.putInt("cc_lastGoodFontSizeLand", tgSizeLand);
			editor.commit();
			cur.close();
		} catch (Exception e) {
			database.close();
			// this error isn't fatal
		}
		
		// randomize all call counts
		if (activity.prefs.getBoolean("cc_randomize", false)) {
			// The flag is cleared right after, so randomizeCounts runs only once each time
			// cc_randomize is set to true.
			database = new CC_Database(activity.context);
			database.open();
			database.randomizeCounts(Integer.toString(activity.widgetId));
			database.close();
			editor.putBoolean("cc_randomize", false);
			editor.commit();
		}
		
		// activate the widget and finish this activity
		Intent intent = new Intent(activity.context, CC_Service.class);
		// The widget id travels as the standard app widget extra, and the activity closes once the
		// service is started.
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, activity.widgetId);
		activity.startService(intent);
		activity.finish();
	}
}
