package com.pelmeza.tagcloudui;

import android.content.DialogInterface;

final class RenameCancelListener implements DialogInterface.OnClickListener {
	
	final RenameContactListener renameListener;

	RenameCancelListener(RenameContactListener renameListener) {
		this.renameListener = renameListener;
	}

	/**
	 * Only closes the dialog. The contact name stays unchanged.
	 */
	@Override public final void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}
}
