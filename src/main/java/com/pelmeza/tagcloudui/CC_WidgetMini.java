package com.pelmeza.tagcloudui;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Widget provider class; clears the data of a removed widget.
 */
public class CC_WidgetMini extends AppWidgetProvider {

	public final static String WIDGET_TAG = "CCWidgetSmall";

	/**
	 * Deletes the per-widget state for every removed id: the preferences file named by the id and
	 * the table dropped through CC_Database.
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
