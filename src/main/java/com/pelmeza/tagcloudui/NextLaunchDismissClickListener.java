/*
 * Dialog button handler that only dismisses its dialog, whichever button was pressed; it changes
 * no preferences or activity state.
 */
package com.pelmeza.tagcloudui;

import android.content.DialogInterface;

final class NextLaunchDismissClickListener implements DialogInterface.OnClickListener {
	final AC_NextLaunchConfigActivity activity;
	
	NextLaunchDismissClickListener(AC_NextLaunchConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();				
	}
}
