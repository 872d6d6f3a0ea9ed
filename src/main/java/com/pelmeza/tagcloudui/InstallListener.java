package com.pelmeza.tagcloudui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the market page of com.imgy.tagcloudui, the package the first tab checks for.
 */
final class InstallListener implements View.OnClickListener {
	final TC_Tab1Activity activity;
	
	InstallListener(TC_Tab1Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Without an app for market: links the exception is ignored, as in the other market links.
		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse("market://details?id=com.imgy.tagcloudui"));
			activity.startActivity(i);
		} catch (Exception e) {}
	}
}
