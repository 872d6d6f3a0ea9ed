/*
 * Dialog button handler that reads the text of the editText view inside the given view. It saves
 * that text, even if empty, under "setup_button" in the activity's preferences with a synchronous
 * commit.
 */
package com.pelmeza.tagcloudui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

final class SetupButtonSaveListener implements DialogInterface.OnClickListener {
	final BC_NextLaunchConfigActivity activity;	
    private final View view;

    SetupButtonSaveListener (BC_NextLaunchConfigActivity bc_NextLaunchConfigActivity, View view) {
		this.activity = bc_NextLaunchConfigActivity;
	    this.view = view;
	}
    
    @Override
    public final void onClick(DialogInterface dialog, int id) {
    	EditText editText = ((EditText) view.findViewById(R.id.editText));
    	String setupText = editText.getText().toString();
    	SharedPreferences.Editor editor = activity.prefs.edit();
    	editor.putString("setup_button",setupText);
    	editor.commit();
    	
    }
}
