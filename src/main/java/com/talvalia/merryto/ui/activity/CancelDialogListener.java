/*
 * Closes the AlertDialog it was built with by calling cancel when the bound view is tapped,
 * sending nothing and changing no state.
 */
package com.talvalia.merryto.ui.activity;

import android.app.AlertDialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {
	final WaitGrabActivity activity;
	private final AlertDialog dialog;

	CancelDialogListener(final WaitGrabActivity activity,
			final AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View view) {
		dialog.cancel();
	}
}
