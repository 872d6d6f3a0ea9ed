/*
 * Sets up a small widget. It reads the widget id from the launch extras, calls finish when the id
 * is invalid, commits widgetsize 0 to that widget's preference file, then runs
 * BC_FirstLaunchConfigActivity's onCreate.
 */
package com.pelmeza.tagcloudui;

import android.appwidget.AppWidgetManager;
import android.content.SharedPreferences;
import android.os.Bundle;

public class BC_SmallConfigActivity extends BC_FirstLaunchConfigActivity
{
	@Override
	public void onCreate(Bundle bundle)
	{
		//get id, abort if not provided
		Bundle extras = this.getIntent().getExtras();
		if (extras != null)
		{
		    appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) finish();
		
		//set widget size
		prefs = getSharedPreferences(Integer.toString(appWidgetId),0);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putInt("widgetsize", 0);
		prefsEditor.commit();


		
		// widgetsize is committed before the parent's onCreate runs.
		super.onCreate(bundle);
	}

}
