/*
 * Dialog button handler that records 4 under "Dialog" in the private "license" preferences file,
 * commits it, then dismisses the dialog.
 */
package com.pelmeza.tagcloudui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class NextLaunchLicenseDismissListener implements DialogInterface.OnClickListener {
	final AC_NextLaunchConfigActivity activity;
	
	NextLaunchLicenseDismissListener(AC_NextLaunchConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SharedPreferences licensePreferences = activity.getSharedPreferences("license", 0);
		SharedPreferences.Editor editor = licensePreferences.edit();											
		// NextLaunchRateClickListener writes the same value, so either path leaves the same stored
		// state.
		editor.putInt("Dialog", 4);
		editor.commit();
		dialog.dismiss();		
	}
}
