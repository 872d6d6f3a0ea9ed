/*
 * Puts one fixed character into the editor view's text field when clicked, replacing whatever the
 * field held.
 */
package com.pelmeza.tagcloudui;

import android.view.View;
import android.widget.EditText;

final class BlockSymbolClickListener implements View.OnClickListener
{

	/**
	 * The click handler looks up R.id.editText in this view, not in the clicked view v.
	 */
	private final View editorView;
	final CC_FirstLaunchConfigActivity activity;

	BlockSymbolClickListener(CC_FirstLaunchConfigActivity activity, View editorView)
	{
		this.activity = activity;
		this.editorView = editorView;
	}

	@Override
	public final void onClick(View v)
	{
		final EditText editText = (EditText) editorView.findViewById(R.id.editText);
		editText.setText("\u25a0");
	}
}
