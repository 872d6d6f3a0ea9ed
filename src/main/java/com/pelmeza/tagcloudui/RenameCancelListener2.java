package com.pelmeza.tagcloudui;

import android.content.DialogInterface;

final class RenameCancelListener2 implements DialogInterface.OnClickListener {
    final RenameClickListener2 parent;

    RenameCancelListener2(final RenameClickListener2 parent) {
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
