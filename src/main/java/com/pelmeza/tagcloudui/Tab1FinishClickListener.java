/*
 * Click handler that finishes the tab activity passed to its constructor, ignoring which view was
 * clicked.
 */
package com.pelmeza.tagcloudui;

import android.view.View;

final class Tab1FinishClickListener implements View.OnClickListener {
	final TC_Tab1Activity activity;
	
	Tab1FinishClickListener(TC_Tab1Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
