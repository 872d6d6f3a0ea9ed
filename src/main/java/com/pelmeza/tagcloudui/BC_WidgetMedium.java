/*
 * Provides this widget size, and its only code of its own is cleanup. When instances are deleted,
 * each instance's preference file, named by its id, is cleared with a synchronous commit. Its
 * BC_Database table, named by the same id string, is then dropped before the base provider handles
 * the deletion.
 */
package com.pelmeza.tagcloudui;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;

public class BC_WidgetMedium extends AppWidgetProvider
{
	
	public static final String widgetTag = "BCWidgetSmall";
	
    @Override
    public void onDeleted(Context context, int[] appWidgetIds)
    {
    	//clear preferences and drop widget database
		for (int appWidgetId: appWidgetIds)
		{
			SharedPreferences prefs = context.getSharedPreferences(Integer.toString(appWidgetId),0);
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.clear();
			prefsEditor.commit();
			
			BC_Database database = new BC_Database(context);
	        database.open();
	        database.dropTable(Integer.toString(appWidgetId));
	        database.close();
		}
        super.onDeleted(context,appWidgetIds);
    }

}
