/*
 * Dialog button handler that opens this app's store page through a market: view intent. It stores
 * 4 under "Dialog" in the "license" preferences only if starting that activity succeeds. Any
 * exception, such as no activity being able to handle the link, is swallowed and leaves the
 * preference unchanged.
 */
package com.pelmeza.tagcloudui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

final class MarketLinkClickListener implements DialogInterface.OnClickListener {
	
	final BC_NextLaunchConfigActivity activity;
	
	MarketLinkClickListener (BC_NextLaunchConfigActivity bc_NextLaunchConfigActivity) {
		this.activity = bc_NextLaunchConfigActivity;
	}	
  @Override
  public final void onClick(DialogInterface dialog, int id) {
		try {
			Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=com.pelmeza.tagcloudui"));
			activity.startActivity(goToMarket);
			SharedPreferences licenseSave = activity.getSharedPreferences("license", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = licenseSave.edit();
			editor.putInt("Dialog", 4);
			editor.commit();
		} catch(Exception e) {
		}
  }

}
