package com.pelmeza.tagcloudui;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
     * The configuration screen for the AC_WidgetSmall widget. 
     */
    public class AC_SmallConfigActivity extends AC_FirstLaunchConfigActivity {

        /**
         * Sets appWidgetId and writes widgetsize 0 into that widget's prefs before super.onCreate
         * runs. finish() does not stop the code below from running.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            // Find the widget id from the intent.
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                appWidgetId = extras.getInt(
                        AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID);
            }

            // If they gave us an intent without the widget id, just bail.
            if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                finish();
            }

           
            //Write widget size to preferences
            preferences= getSharedPreferences(Integer.toString(appWidgetId), 0);
            SharedPreferences.Editor prefs_editor = preferences.edit();
            prefs_editor.putInt("widgetsize", 0); //This is the small widget
            prefs_editor.commit();

            // Called after the size is committed, so the base activity starts with widgetsize
            // already stored.
            super.onCreate(savedInstanceState);
        }

    }
