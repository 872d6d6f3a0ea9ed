/*
 * Handles the rename dialog's confirm button. It reads the typed name, renames the app in
 * AC_Database for the widget, then swaps a freshly queried cursor into the list adapter so the new
 * name shows. The app list is reached through the parent click listener's adapter.
 */
package com.pelmeza.tagcloudui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

final class AppRenameConfirmListener implements DialogInterface.OnClickListener {
    final AppRenameClickListener parent;
    private final View dialogView;
    private final String packageName;
    private final String appName;

    AppRenameConfirmListener(final AppRenameClickListener parent, final View dialogView, final String packageName, final String appName) {
        this.parent = parent;
        this.dialogView = dialogView;
        this.packageName = packageName;
        this.appName = appName;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        final String newName = ((EditText) dialogView.findViewById(R.id.editText)).getText().toString();
        final AC_Database database = new AC_Database(this.parent.adapter.appsList.context);
        database.open();
        try {
            // The row is matched by package name and old name together. Any exception here is
            // ignored, and the list is refreshed either way.
            database.renameApp(this.packageName, this.appName, newName, Integer.toString(this.parent.adapter.appsList.widgetId));
        }
        catch (Exception ex) {
        }
        this.parent.adapter.appsList.renamedCursor = this.parent.adapter.appsList.tagDatabase.getAllApps(Integer.toString(this.parent.adapter.appsList.widgetId));
        this.parent.adapter.appsList.adapter.changeCursor(this.parent.adapter.appsList.renamedCursor);
        this.parent.adapter.appsList.adapter.notifyDataSetChanged();
        database.close();
    }
}
