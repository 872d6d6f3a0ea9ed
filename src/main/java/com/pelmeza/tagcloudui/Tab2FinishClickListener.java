/*
 * Click handler that finishes the tab activity passed to its constructor, ignoring which view was
 * clicked.
 */
package com.pelmeza.tagcloudui;

import android.view.View;

final class Tab2FinishClickListener implements View.OnClickListener {
	final TC_Tab2Activity activity;
	
	Tab2FinishClickListener(TC_Tab2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
