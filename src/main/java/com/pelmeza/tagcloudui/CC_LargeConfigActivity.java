package com.pelmeza.tagcloudui;

import android.appwidget.AppWidgetManager;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * Starts setup of a new widget with size code 2. It reads the widget id from the launching intent
 * and stores "widgetsize" 2 in that widget's preferences file, then hands off to the first-launch
 * screen.
 */
public class CC_LargeConfigActivity extends CC_FirstLaunchConfigActivity 
{
	@Override
	public void onCreate(Bundle icicle) 
	{
		Bundle extras = getIntent().getExtras();
		if (extras != null) 
			widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
			finish();
		
		// The preferences file is named by the widget id as text. The parent's onResume reopens
		// this same file, so it sees the size stored here.
		prefs = this.getSharedPreferences(Integer.toString(widgetId), MODE_PRIVATE);
		
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putInt("widgetsize", 2);
		prefsEditor.commit();
		
		super.onCreate(icicle);
	}
}
