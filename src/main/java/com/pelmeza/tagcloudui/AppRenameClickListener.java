/*
 * Row click handler that opens an AlertDialog built from edit_dialog, prefilled with the app's
 * current name. It wires a reset button and OK and Cancel listeners, each given this listener as
 * parent, through which they reach the adapter's list, its context, widget id and cursor adapter.
 */
package com.pelmeza.tagcloudui;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

final class AppRenameClickListener implements View.OnClickListener {
    final AppListAdapter adapter;
    /**
     * The old name both prefills the field and lets the confirm listener find the row to rename.
     */
    private final String appName;
    private final PackageManager packageManager;
    private final String packageName;

    AppRenameClickListener(final AppListAdapter adapter, final String appName, final PackageManager packageManager, final String packageName) {
        this.adapter = adapter;
        this.appName = appName;
        this.packageManager = packageManager;
        this.packageName = packageName;
    }

    /**
     * Opens the rename dialog, with the field prefilled with the current name.
     */
    @Override
    public final void onClick(final View view) {
        // Inflated with no parent because the dialog has no view tree yet.
        final View dialogView = ((LayoutInflater) this.adapter.appsList.getSystemService("layout_inflater")).inflate(R.layout.edit_dialog, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.appsList.context);
        builder.setTitle(R.string.RenameApp);
        builder.setView(dialogView);
        ((Button) dialogView.findViewById(R.id.resetButton)).setOnClickListener(new AppResetNameClickListener(this, dialogView, this.packageManager, this.packageName));
        ((EditText) dialogView.findViewById(R.id.editText)).setText(this.appName);
        // OK gets the name from when the dialog opened, so the row is matched by its old name even
        // after the field is edited.
        builder.setPositiveButton(R.string.Ok, new AppRenameConfirmListener(this, dialogView, this.packageName, this.appName));
        builder.setNegativeButton(R.string.Cancel, new AppRenameCancelListener(this));
        builder.show();
    }
}
