package com.pelmeza.tagcloudui;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

    /**
     * Configuration screen for the BC widget of size 43.
     */
    public class BC_43ConfigActivity extends BC_FirstLaunchConfigActivity {

        /**
         * Sets appWidgetId and stores widgetsize 43 for it before super.onCreate. finish() does
         * not stop the code below from running.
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
            prefs= getSharedPreferences(Integer.toString(appWidgetId), 0);
            SharedPreferences.Editor prefs_editor = prefs.edit();
            // 43 is the size value for this widget. The small AC widget stores 0.
            prefs_editor.putInt("widgetsize", 43);
            prefs_editor.commit();

            // Called only after the size is committed to this widget's prefs.
            super.onCreate(savedInstanceState);

        }

    }
