/*
 * Sets up a widget configuration screen whose per-widget preferences carry the size value 2. The
 * widget id comes from the launching intent, and the value is written before the shared
 * configuration activity runs.
 */
package com.pelmeza.tagcloudui;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public class BC_LargeConfigActivity extends BC_FirstLaunchConfigActivity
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
		// Committed before super.onCreate, so the base class's onResume already sees it.
		editor.putInt("widgetsize", 2);
		editor.commit();		
		
		super.onCreate(savedInstanceState);
	}
}
