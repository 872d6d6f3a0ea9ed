/*
 * Dialog button handler that stores the text box's contents, even when empty, under "setup_button"
 * in the activity's preferences and commits them synchronously.
 */
package com.pelmeza.tagcloudui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

final class SaveButtonListener implements DialogInterface.OnClickListener {
	
	final CC_NextLaunchConfigActivity activity;
	private final View rootView;

	SaveButtonListener(CC_NextLaunchConfigActivity activity, View rootView) {
		this.activity = activity;
		this.rootView = rootView;
	}

	@Override
	public final void onClick(final DialogInterface dialog, int whichButton) {
		// The text is read at click time, so it is whatever the box holds when OK is pressed.
		final String name = ((EditText)rootView.findViewById(R.id.editText)).getText().toString();
		
		SharedPreferences.Editor editor = activity.prefs.edit();
		editor.putString("setup_button", name);
		editor.commit();
	}
}
