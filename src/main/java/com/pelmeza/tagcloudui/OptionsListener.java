package com.pelmeza.tagcloudui;

import android.view.View;

/**
 * Opens the first tab activity's options menu on click.
 */
final class OptionsListener implements View.OnClickListener {
	final TC_Tab1Activity activity;
	
	OptionsListener(TC_Tab1Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.openOptionsMenu();
	}
}
