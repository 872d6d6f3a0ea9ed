/*
 * Dialog button handler that stores 4 under "Dialog" in the "license" preferences file, then
 * dismisses the dialog. commit writes synchronously, so the value is saved before the dialog
 * closes.
 */
package com.pelmeza.tagcloudui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

final class LicenseDismissListener implements DialogInterface.OnClickListener {
	
	final BC_NextLaunchConfigActivity activity;
	
	LicenseDismissListener (BC_NextLaunchConfigActivity bc_NextLaunchConfigActivity) {
		this.activity = bc_NextLaunchConfigActivity;
	}
  @Override
  public final void onClick(DialogInterface dialog, int id) {
		SharedPreferences licenseSave = activity.getSharedPreferences("license", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = licenseSave.edit();
		editor.putInt("Dialog", 4);
		editor.commit();
  	dialog.dismiss();
  
  }
}
