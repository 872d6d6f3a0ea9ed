/*
 * Click handler that replaces the content of the editText field inside the view given at
 * construction with the single character U+25A0.
 */
package com.pelmeza.tagcloudui;

import android.view.View;
import android.widget.EditText;

final class FirstLaunchBlockCharClickListener implements View.OnClickListener {
	final AC_FirstLaunchConfigActivity activity;
	private final View view;
	
	FirstLaunchBlockCharClickListener(AC_FirstLaunchConfigActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		final EditText editText = (EditText) view.findViewById(R.id.editText);
		editText.setText("\u25A0");					
	}
}
