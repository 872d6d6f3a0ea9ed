/*
 * Click handler that replaces the text of the editText view, found inside the given view, with one
 * black square character, U+25A0.
 */
package com.pelmeza.tagcloudui;

import android.view.View;
import android.widget.EditText;

final class MaskTextListener implements View.OnClickListener {
	final BC_NextLaunchConfigActivity activity;	
    private final View view;
    
	MaskTextListener (BC_NextLaunchConfigActivity bc_NextLaunchConfigActivity, View view) {
		this.activity = bc_NextLaunchConfigActivity;
	    this.view = view;
	}
	  @Override
	  public final void onClick(View viewClick) {
		  EditText editText = ((EditText) view.findViewById(R.id.editText));
		  editText.setText("\u25A0");
	  }
}
