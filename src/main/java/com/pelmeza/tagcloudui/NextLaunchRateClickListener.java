package com.pelmeza.tagcloudui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

final class NextLaunchRateClickListener implements DialogInterface.OnClickListener {
	final AC_NextLaunchConfigActivity activity;
	
	NextLaunchRateClickListener(AC_NextLaunchConfigActivity activity) {
		this.activity = activity;
	}
		
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse("market://details?id=com.pelmeza.tagcloudui"));
			activity.startActivity(i);
			
			// Reached only if startActivity did not throw; when nothing handles the URI, the
			// exception is swallowed and nothing is saved.
			SharedPreferences licensePreferences = activity.getSharedPreferences("license", 0);
	    	SharedPreferences.Editor editor = licensePreferences.edit();		
	    	editor.putInt("Dialog", 4);
	    	editor.commit();	
		} catch (Exception e) {}				
	}

}
