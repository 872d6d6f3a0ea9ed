/*
 * Dialog button handler that stores 4 under "Dialog" in the private "license" preferences, commits
 * it synchronously and then closes the dialog.
 */
package com.pelmeza.tagcloudui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class DismissLicenseListener implements DialogInterface.OnClickListener {
	
	final CC_NextLaunchConfigActivity activity;

	DismissLicenseListener(CC_NextLaunchConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SharedPreferences sp = activity.getSharedPreferences("license", activity.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putInt("Dialog", 4);
		ed.commit();
		dialog.dismiss();
	}
}
