package com.pelmeza.tagcloudui;

import android.app.ListActivity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/**
 * This is the ListView Activity where you can set which apps of a widget are shown.
 */
public class AppsList extends ListActivity {

    /**
     * ListView Items for this Activity
     */
    private ListView listView;
    /**
     * Prefs of the widget being edited, read from the file named by its id.
     */
    private SharedPreferences preferences;

    /**
     * Context used to open the database
     */
    final Context context = this;
    /**
     * Apps of this widget in the database
     */
    private Cursor appsCursor;
    /**
     * Adapter binding the appsCursor to the list
     */
    SimpleCursorAdapter adapter;
    
    /**
     * Closed in onDestroy when not null.
     */
    Cursor renamedCursor;
    Cursor toggledCursor;

    /**
     * Holds the appWidgetId
     */
    int widgetId;
    /**
     * Opened in onCreate and kept open while the adapter's cursor is in use. It is closed in
     * onDestroy.
     */
    AC_Database tagDatabase;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Find the widget id from the intent.
        Intent intent = getIntent();
        // Without extras, widgetId stays at the int default 0.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            widgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        // The window format is set before super.onCreate and setContentView.
        getWindow().setFormat(PixelFormat.RGBA_8888);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.apps_view);

        preferences = getSharedPreferences(Integer.toString(widgetId), 0);

        PackageManager pm = getPackageManager();

        tagDatabase = new AC_Database(context);
        tagDatabase.open();
        // This cursor backs the adapter for the activity's lifetime and is closed only in
        // onDestroy.
        appsCursor = tagDatabase.getAllApps(Integer.toString(widgetId));

        // our columns we are interested in
        String[] cols = {"name", "active"};

        // layout views to bind the data to
        int[] views = {R.id.app_name, android.R.id.checkbox};

        // cols and views pair by index: "name" goes to app_name, "active" to the checkbox.
        adapter = new AppListAdapter(this, this, appsCursor, cols, views, pm);

        // Bind adapter to the ListView
        setListAdapter(adapter);

        listView = getListView();
        listView.setTextFilterEnabled(true);
        listView.setItemsCanFocus(true);

        listView.setOnItemClickListener(new AppItemClickListener(this));
    }

    @Override
    public void onDestroy() {
        if (appsCursor != null) {
            appsCursor.close();
        }
        if (renamedCursor != null) {
            renamedCursor.close();
        }
        if (toggledCursor != null) {
            toggledCursor.close();
        }
        // Errors from closing the database are ignored so super.onDestroy still runs.
        try {
            tagDatabase.close();
        } catch (Exception e) {
            //ignore
        }

        super.onDestroy();
    }
}
