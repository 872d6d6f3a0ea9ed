/*
 * Button handler that replaces the contents of the text box in the given root view with the single
 * filled-square character U+25A0.
 */
package com.pelmeza.tagcloudui;

import android.view.View;
import android.widget.EditText;

final class SetBulletListener implements View.OnClickListener {
	
	final CC_NextLaunchConfigActivity activity;
	private final View rootView;

	SetBulletListener(CC_NextLaunchConfigActivity activity, View rootView) {
		this.activity = activity;
		this.rootView = rootView;
	}

	@Override
	public final void onClick(View view) {
		((EditText)rootView.findViewById(R.id.editText)).setText("\u25A0");
	}
}
