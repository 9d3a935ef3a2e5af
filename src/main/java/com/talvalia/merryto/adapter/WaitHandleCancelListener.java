/*
 * Click handler that cancels the AlertDialog it was built with; the owning
 * WaitHandleDialogListener is kept in a package-visible field.
 */
package com.talvalia.merryto.adapter;

import android.app.AlertDialog;
import android.view.View;

/**
 * Cancel button of the sign-in dialog. It closes the dialog and sends no request.
 */
class WaitHandleCancelListener implements View.OnClickListener {

	final WaitHandleDialogListener owner;
	private final AlertDialog alertDialog;

	WaitHandleCancelListener(WaitHandleDialogListener waitHandleDialogListener, AlertDialog dialog) {
		this.owner = waitHandleDialogListener;
		this.alertDialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// cancel() rather than dismiss() also runs any cancel listener set on the dialog.
		alertDialog.cancel();
	}

}
