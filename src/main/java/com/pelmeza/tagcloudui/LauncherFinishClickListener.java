/*
 * Click handler that finishes the launcher activity passed to its constructor, ignoring which view
 * was clicked.
 */
package com.pelmeza.tagcloudui;

import android.view.View;

final class LauncherFinishClickListener implements View.OnClickListener {
	final TC_LauncherActivity activity;
	
	LauncherFinishClickListener(TC_LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
