/*
 * Stores the dialog's edited text as the setup_button preference when the positive button is
 * pressed.
 */
package com.pelmeza.tagcloudui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

final class SaveSetupButtonListener implements DialogInterface.OnClickListener
{

	/**
	 * The inflated dialog layout holding R.id.editText, not the DialogInterface.
	 */
	private final View dialogView;
	final CC_FirstLaunchConfigActivity activity;

	SaveSetupButtonListener(CC_FirstLaunchConfigActivity activity,
			View settingsDialog)
	{
		this.activity = activity;
		this.dialogView = settingsDialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		EditText editText = (EditText) dialogView.findViewById(R.id.editText);
		String newButt = editText.getText().toString();
		SharedPreferences.Editor editor = activity.prefs.edit();
		// Stored as typed, empty text included; commit writes synchronously.
		editor.putString("setup_button", newButt);
		editor.commit();
	}
}
