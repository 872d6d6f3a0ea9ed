/*
 * Closes the rename dialog without saving when its Cancel button is pressed.
 */
package com.pelmeza.tagcloudui;

import android.content.DialogInterface;

final class CancelRenameClickListener implements DialogInterface.OnClickListener
{

	/**
	 * Links back to the RenameClickListener that built the dialog.
	 */
	final RenameClickListener parent;

	CancelRenameClickListener(RenameClickListener onClickListener)
	{
		parent = onClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
