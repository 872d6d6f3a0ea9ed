/*
 * Click listener for a dialog shown by a CC_NextLaunchConfigActivity; it keeps a reference to that
 * activity and ignores the which value of the pressed button.
 */
package com.pelmeza.tagcloudui;

import android.content.DialogInterface;

final class ContactsDismissDialogListener implements DialogInterface.OnClickListener {
	
	final CC_NextLaunchConfigActivity activity;

	ContactsDismissDialogListener(CC_NextLaunchConfigActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only closes the dialog and stores nothing.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
