/*
 * Dialog button handler that saves the text typed in the dialog's edit field to the activity's
 * shared preferences under setup_button, replacing any earlier value.
 */
package com.pelmeza.tagcloudui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

final class SaveSetupButtonListener2 implements DialogInterface.OnClickListener {
    final BC_FirstLaunchConfigActivity activity;
    private final View view;

    SaveSetupButtonListener2(final BC_FirstLaunchConfigActivity activity, final View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        final String string = ((EditText) view.findViewById(R.id.editText)).getText().toString();
        final SharedPreferences.Editor edit = activity.prefs.edit();
        edit.putString("setup_button", string);
        // commit writes synchronously, so the value is stored before the dialog handler returns.
        edit.commit();
    }
}
