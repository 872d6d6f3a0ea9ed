/*
 * Deletes, for every removed widget of this provider, the preferences file and the database table
 * that AC_Service reads when drawing that widget's cloud; both are keyed by the id as a decimal
 * string.
 */
package com.pelmeza.tagcloudui;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;

public class AC_WidgetLarge extends AppWidgetProvider{
    public static final String TAG = "ACWidgetSmall";

    

    /**
     * Here we remove the preferences for the configuration.
     *
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // When the user deletes the widget, we remove Preferences
        int N = appWidgetIds.length;

        // An empty id array runs no iteration, and super.onDeleted still runs.
        for (int i=0; i<N; i++) {
            int appWidgetId = appWidgetIds[i];
            //remove preferences
            SharedPreferences prefs = context.getSharedPreferences(Integer.toString(appWidgetId ), 0);
            SharedPreferences.Editor prefs_editor = prefs.edit();
            prefs_editor.clear();
            prefs_editor.commit();
            //remove database
            AC_Database tagDatabase;
            tagDatabase = new AC_Database(context);
            tagDatabase.open();
            // Drops the per-widget app table, the one AC_Service queries for active apps and their
            // average count.
            tagDatabase.dropTable( Integer.toString(appWidgetId) );
            tagDatabase.close();
        }
        super.onDeleted(context, appWidgetIds);
    }
}
