/*
 * Closes the dialog it is attached to when its button is pressed, changing no other state.
 */
package com.pelmeza.tagcloudui;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener
{

	/**
	 * The first-launch setup activity that built the dialog.
	 */
	final CC_FirstLaunchConfigActivity activity;

	DismissDialogClickListener(CC_FirstLaunchConfigActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
