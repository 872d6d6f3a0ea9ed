/*
 * Click handler that replaces the content of the editText field inside the view given at
 * construction with the single character U+25A0.
 */
package com.pelmeza.tagcloudui;

import android.view.View;
import android.widget.EditText;

final class NextLaunchBlockCharClickListener implements View.OnClickListener {
	final AC_NextLaunchConfigActivity activity;
	private final View view;
	
	NextLaunchBlockCharClickListener(AC_NextLaunchConfigActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		final EditText editText = (EditText) view.findViewById(R.id.editText);
		editText.setText("\u25A0");					
	}

}
