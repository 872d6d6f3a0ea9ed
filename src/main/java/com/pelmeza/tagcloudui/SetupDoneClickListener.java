package com.pelmeza.tagcloudui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.view.View;

final class SetupDoneClickListener implements View.OnClickListener {
    final BC_FirstLaunchConfigActivity activity;

    SetupDoneClickListener(final BC_FirstLaunchConfigActivity activity) {
        this.activity = activity;
    }

    /**
     * Ends setup. It clears loading, marks setup done, stores starting font sizes, randomizes
     * counts once if asked, starts BC_Service and returns the widget id.
     */
    @Override
    public final void onClick(final View view) {
        // Clearing this lets the next settings visit run the one-time bookmark update.
        activity.prefs.edit().putBoolean("newversion", false).commit();
        activity.prefs.edit().putBoolean("loading", false).commit();
        final SharedPreferences.Editor edit = activity.prefs.edit();
        edit.putInt("bc_initialized", 1);
        edit.commit();
        final BC_Database database = new BC_Database(activity.context);
        database.open();
        try {
            final Cursor activeCursor = database.queryActiveBookmarks(Integer.toString(activity.appWidgetId));
            final int count = activeCursor.getCount();
            database.close();
            int maxFontSize;
            // Extra-large screens allow a cap of 25; other sizes cap at 20.
            if ((activity.context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                maxFontSize = 25;
            }
            else {
                maxFontSize = 20;
            }
            // Starting font sizes derived from the widget area available per active bookmark
            final int startFontSizePort = Math.min((int)((-40.0 + Math.sqrt(1600 - (56 - activity.prefs.getInt("wp", 300) * activity.prefs.getInt("hp", 300) / Math.max(count, 1)) * 26)) / 13.0), maxFontSize);
            // Solves 6.5s² + 40s + 56 = width×height / bookmarks for s, using integer division and
            // treating zero bookmarks as one. For 300×300 with 100 bookmarks, the area per bookmark is 900, s ≈
            // 8.7, and 8 is stored.
            final int startFontSizeLand = Math.min((int)((-40.0 + Math.sqrt(1600 - (56 - activity.prefs.getInt("wl", 280) * activity.prefs.getInt("hl", 280) / Math.max(count, 1)) * 26)) / 13.0), maxFontSize);
            edit.putInt("bc_startFontSizePort", startFontSizePort);
            edit.putInt("bc_startFontSizeLand", startFontSizeLand);
            edit.commit();
            activeCursor.close();
        }
        catch (Exception ex) {
            // If the query throws, no font sizes are stored.
            database.close();
        }
        if (activity.prefs.getBoolean("bc_randomize", false)) {
            final BC_Database bookmarkDatabase = new BC_Database(activity.context);
            bookmarkDatabase.open();
            bookmarkDatabase.randomizeCounts(Integer.toString(activity.appWidgetId));
            bookmarkDatabase.close();
            // The flag is cleared so counts are randomized only once.
            edit.putBoolean("bc_randomize", false);
            edit.commit();
        }
        final Intent intent = new Intent(activity.context, BC_Service.class);
        intent.putExtra("appWidgetId", activity.appWidgetId);
        activity.startService(intent);
        final Intent resultIntent = new Intent();
        resultIntent.putExtra("appWidgetId", activity.appWidgetId);
        // The widget id extra tells the host which widget was configured.
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }
}
