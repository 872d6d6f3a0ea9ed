/*
 * Stores 3 under "widgetsize" in the preferences file named after the widget id, then hands over
 * to the shared first-launch setup in the parent activity.
 */
package com.pelmeza.tagcloudui;

import android.appwidget.AppWidgetManager;
import android.content.SharedPreferences;
import android.os.Bundle;

public class AC_MiniConfigActivity extends AC_FirstLaunchConfigActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle extras = getIntent().getExtras();
		if (extras != null)
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) finish();
		preferences = getSharedPreferences(Integer.toString(appWidgetId),0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("widgetsize", 3);
		// commit writes synchronously, so the size is saved before the parent's onResume builds
		// the setup screen.
		editor.commit();
		super.onCreate(savedInstanceState);
	}
}
