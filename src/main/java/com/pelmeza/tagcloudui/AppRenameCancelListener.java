/*
 * Negative-button handler of the rename dialog. It dismisses the dialog and writes nothing, so the
 * stored name stays unchanged.
 */
package com.pelmeza.tagcloudui;

import android.content.DialogInterface;

final class AppRenameCancelListener implements DialogInterface.OnClickListener {
    final AppRenameClickListener parent;

    AppRenameCancelListener(final AppRenameClickListener parent) {
        this.parent = parent;
    }

    /**
     * Closes the dialog without writing anything.
     */
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        dialogInterface.dismiss();
    }
}
