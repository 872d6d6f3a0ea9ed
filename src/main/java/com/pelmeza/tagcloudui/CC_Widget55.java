package com.pelmeza.tagcloudui;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Widget provider class; clears the data of a removed widget.
 */
public class CC_Widget55 extends AppWidgetProvider {

	public final static String WIDGET_TAG = "CCWidgetSmall";

	/**
	 * Clears the id-named preferences file and drops the id's table for each removed widget. A
	 * database connection is opened and closed per id.
	 */
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {

		for (int i = 0; i < appWidgetIds.length; i++) {

			// Clear the widget preferences
			String wId = Integer.toString(appWidgetIds[i]);
			SharedPreferences prefs = context.getSharedPreferences(wId,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.clear();
			editor.commit();
			
			// Drop the widget's table from the database
			CC_Database TDB = new CC_Database(context);
			TDB.open();
			TDB.dropTable(wId);
			TDB.close();
		}

		// call onDeleted() on super
		super.onDeleted(context, appWidgetIds);
	}
}
