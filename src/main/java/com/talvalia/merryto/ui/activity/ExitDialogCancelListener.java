/*
 * Dialog button handler that cancels the dialog it is clicked in, which runs any cancel listener
 * and then dismisses it.
 */
package com.talvalia.merryto.ui.activity;

import android.content.DialogInterface;

class ExitDialogCancelListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	ExitDialogCancelListener(final MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
