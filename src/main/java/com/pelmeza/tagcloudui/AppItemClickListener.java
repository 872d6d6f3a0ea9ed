/*
 * Toggles an app's active flag when its list row is tapped. The row's checkbox is clicked, the new
 * checked state is saved to AC_Database for this widget, and the list adapter gets a freshly
 * queried cursor so the row redraws from stored data.
 */
package com.pelmeza.tagcloudui;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

final class AppItemClickListener implements AdapterView.OnItemClickListener {
    final AppsList appsList;

    AppItemClickListener(final AppsList appsList) {
        super();
        this.appsList = appsList;
    }

    @Override
    public final void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
        final AC_Database database = new AC_Database(appsList.context);
        database.open();
        final Cursor allApps = database.getAllApps(Integer.toString(appsList.widgetId));
        // The clicked list position is used as a cursor index, so getAllApps must return rows in
        // the same order the list shows them.
        allApps.moveToPosition(position);
        final String name = allApps.getString(1);
        final String packageName = allApps.getString(2);
        final CheckBox checkBox = (CheckBox) view.findViewById(android.R.id.checkbox);
        // performClick flips the box first, so isChecked below gives the state to save.
        checkBox.performClick();
        try {
            database.setActive(packageName, name, checkBox.isChecked(), Integer.toString(appsList.widgetId));
        }
        catch (Exception ex) {
        }
        database.close();
        allApps.close();
        appsList.toggledCursor = appsList.tagDatabase.getAllApps(Integer.toString(appsList.widgetId));
        // changeCursor closes the previous cursor before swapping in the new one.
        appsList.adapter.changeCursor(appsList.toggledCursor);
        appsList.adapter.notifyDataSetChanged();
    }
}
