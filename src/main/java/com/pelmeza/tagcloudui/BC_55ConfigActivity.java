/*
 * Sets up a widget configuration screen whose per-widget preferences carry the size value 55. It
 * reads the widget id from the launching intent, then writes the size before handing control to
 * the shared configuration activity.
 */
package com.pelmeza.tagcloudui;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public class BC_55ConfigActivity extends BC_FirstLaunchConfigActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Bundle extras = getIntent().getExtras(); 
		if (extras != null) 
		{
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		
		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) 
		{
			finish();
		}
		
		prefs = getSharedPreferences(Integer.toString(appWidgetId), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("widgetsize", 55);
		editor.commit();		
		
		// Runs last, so the size is already committed when the base class's onResume builds the
		// screen from these preferences.
		super.onCreate(savedInstanceState);
	}
}
