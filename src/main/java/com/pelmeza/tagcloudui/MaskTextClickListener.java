/*
 * Replaces the text of the dialog's edit field with a fixed placeholder string. The clicked view
 * argument is ignored in favour of the view captured at construction.
 */
package com.pelmeza.tagcloudui;

import android.view.View;
import android.widget.EditText;

final class MaskTextClickListener implements View.OnClickListener {
    final BC_FirstLaunchConfigActivity activity;
    private final View view;

    MaskTextClickListener(final BC_FirstLaunchConfigActivity activity, final View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onClick(final View view) {
        ((EditText) this.view.findViewById(R.id.editText)).setText("\u25a0");
    }
}
