/*
 * Dialog button handler that opens the app's store listing through a market URI. It then stores 4
 * under "Dialog" in the private "license" preferences, the same value the dismiss handler writes.
 */
package com.pelmeza.tagcloudui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

final class RateAppListener implements DialogInterface.OnClickListener {
	
	final CC_NextLaunchConfigActivity activity;

	RateAppListener(CC_NextLaunchConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=com.pelmeza.tagcloudui"));
			activity.startActivity(intent);
			
			// also shut off the dialog indefinitely
			SharedPreferences sp = activity.getSharedPreferences("license", activity.MODE_PRIVATE);
			// If the store activity cannot be started, the exception skips this write, so the
			// stored value stays as it was.
			SharedPreferences.Editor ed = sp.edit();
			ed.putInt("Dialog", 4);
			ed.commit();
		} catch (Exception e) {}
	}
}
