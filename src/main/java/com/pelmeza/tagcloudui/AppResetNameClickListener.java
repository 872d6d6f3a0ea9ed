/*
 * Fills the rename dialog's text field with the app's label as reported by PackageManager, so the
 * user can restore the default name before confirming.
 */
package com.pelmeza.tagcloudui;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

final class AppResetNameClickListener implements View.OnClickListener {
    final AppRenameClickListener parent;
    private final View dialogView;
    private final PackageManager packageManager;
    private final String packageName;

    AppResetNameClickListener(final AppRenameClickListener parent, final View dialogView, final PackageManager packageManager, final String packageName) {
        this.parent = parent;
        this.dialogView = dialogView;
        this.packageManager = packageManager;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(final View view) {
        final EditText editText = (EditText) dialogView.findViewById(R.id.editText);
        try {
            // Nothing is saved here. If the package can't be found, the field keeps whatever text
            // it had.
            editText.setText(this.packageManager.getApplicationInfo(this.packageName, 0).loadLabel(this.packageManager));
        }
        catch (Exception ex) {
        }
    }
}
