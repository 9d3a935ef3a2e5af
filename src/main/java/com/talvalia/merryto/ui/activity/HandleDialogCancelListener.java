/*
 * Cancel-button handler for the dialog opened by HandleDialogListener; it only cancels that
 * dialog, so no request goes to signInUrl.
 */
package com.talvalia.merryto.ui.activity;

import android.app.AlertDialog;
import android.view.View;

class HandleDialogCancelListener implements View.OnClickListener {
	final HandleDialogListener dialogListener;
	private final AlertDialog dialog;

	HandleDialogCancelListener(final HandleDialogListener dialogListener,
			final AlertDialog dialog) {
		this.dialogListener = dialogListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View view) {
		dialog.cancel();
	}
}
