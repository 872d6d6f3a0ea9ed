/*
 * Dialog button handler that only dismisses its dialog; the activity it keeps is not used in
 * onClick.
 */
package com.pelmeza.tagcloudui;

import android.content.DialogInterface;

final class FirstLaunchDismissListener implements DialogInterface.OnClickListener {

	final BC_FirstLaunchConfigActivity activity;
	
	FirstLaunchDismissListener (BC_FirstLaunchConfigActivity bc_FirstLaunchConfigActivity) {
		this.activity = bc_FirstLaunchConfigActivity;
	}
	
    @Override
    public final void onClick(DialogInterface dialog, int id) {
    	dialog.dismiss();
    }
}
