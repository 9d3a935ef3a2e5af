/*
 * Cancels the order-confirmation dialog when its cancel button is clicked. It keeps the
 * ConfirmOrderClickListener that opened the dialog and the dialog itself.
 */
package com.talvalia.merryto.adapter;

import android.app.AlertDialog;
import android.view.View;

class ConfirmOrderCancelListener implements View.OnClickListener {

	final ConfirmOrderClickListener owner;
	private final AlertDialog dialog;

	ConfirmOrderCancelListener(ConfirmOrderClickListener confirmOrderClickListener, AlertDialog alertDialog) {
		this.owner = confirmOrderClickListener;
		this.dialog = alertDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}

}
