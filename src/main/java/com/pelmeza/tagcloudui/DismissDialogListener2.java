package com.pelmeza.tagcloudui;

import android.content.DialogInterface;

final class DismissDialogListener2 implements DialogInterface.OnClickListener {
	
	final CC_NextLaunchConfigActivity activity;

	DismissDialogListener2(CC_NextLaunchConfigActivity activity) {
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
