/*
 * Dialog button handler that only dismisses its dialog, whichever button was pressed; it changes
 * no preferences or activity state.
 */
package com.pelmeza.tagcloudui;

import android.content.DialogInterface;

final class FirstLaunchDismissClickListener implements DialogInterface.OnClickListener {
	final AC_FirstLaunchConfigActivity activity;
	
	FirstLaunchDismissClickListener(AC_FirstLaunchConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();				
	}
}
