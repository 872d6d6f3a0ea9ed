/*
 * Dialog button handler that only dismisses the dialog; it keeps the activity reference but does
 * not read it.
 */
package com.pelmeza.tagcloudui;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final BC_NextLaunchConfigActivity activity;

	DismissDialogListener (BC_NextLaunchConfigActivity bc_NextLaunchConfigActivity) {
		this.activity = bc_NextLaunchConfigActivity;
	}
	
  @Override
  public final void onClick(DialogInterface dialog, int id) {
  	dialog.dismiss();
  
  }
}
