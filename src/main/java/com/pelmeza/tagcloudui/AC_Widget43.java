/*
 * Frees the storage of deleted widgets of this provider. For each deleted id it clears the
 * preferences file and drops the database table, both named by the id's decimal string, the same
 * names AC_Service reads, and then hands over to the platform's own onDeleted.
 */
package com.pelmeza.tagcloudui;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;

public class AC_Widget43 extends AppWidgetProvider {

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        int N = appWidgetIds.length;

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
            tagDatabase.dropTable( Integer.toString(appWidgetId) );
            tagDatabase.close();
        }
        super.onDeleted(context, appWidgetIds);
    }
}
