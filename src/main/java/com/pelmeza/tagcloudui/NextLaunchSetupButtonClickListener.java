/*
 * Dialog button handler that stores the text currently in the field under the constructor's view
 * as the "setup_button" preference, whichever button was pressed.
 */
package com.pelmeza.tagcloudui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

final class NextLaunchSetupButtonClickListener implements DialogInterface.OnClickListener {
	final AC_NextLaunchConfigActivity activity;
	private final View view;
	
	NextLaunchSetupButtonClickListener(AC_NextLaunchConfigActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		final EditText editText = (EditText) view.findViewById(R.id.editText);
		String setupButton = editText.getText().toString();
		SharedPreferences.Editor editor = activity.preferences.edit();
        editor.putString("setup_button", setupButton);
        // commit writes synchronously; an empty field stores an empty string rather than removing
        // the key.
        editor.commit();		
	}	
}
