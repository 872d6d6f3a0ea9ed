package com.pelmeza.tagcloudui;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * This is the configuration activity for the small widget.
 */
public class CC_SmallConfigActivity extends CC_FirstLaunchConfigActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Find the widgetId from the intent.
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
		}

		// Get the widget preferences for this widget.
		prefs = getSharedPreferences(Integer.toString(widgetId),
				Context.MODE_PRIVATE);

		// Store the widget size
		SharedPreferences.Editor editor = prefs.edit();
		// Size code 0 is committed before super.onCreate() runs, so it is already stored when the
		// shared configuration code starts.
		editor.putInt("widgetsize", 0);
		editor.commit();

		// call onCreate() on super
		super.onCreate(savedInstanceState);
	}
}
