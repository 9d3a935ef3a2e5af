/*
 * Cancel-button handler for the confirm-order dialog built by ConfirmOrderDialogListener; tapping
 * it only cancels that dialog, so no confirm request is sent.
 */
package com.talvalia.merryto.ui.activity;

import android.app.AlertDialog;
import android.view.View;

class ConfirmOrderCancelListener implements View.OnClickListener {
	final ConfirmOrderDialogListener dialogListener;
	private final AlertDialog dialog;

	ConfirmOrderCancelListener(final ConfirmOrderDialogListener dialogListener,
							   final AlertDialog dialog) {
		this.dialogListener = dialogListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View view) {
		dialog.cancel();
	}
}
