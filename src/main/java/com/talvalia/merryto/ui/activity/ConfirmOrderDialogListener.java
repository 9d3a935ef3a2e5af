/*
 * Opens the confirm-order dialog from the confirm_order layout and wires its two buttons: cancel
 * closes it, decided sends the confirm request. The dialog must be shown before the buttons are
 * wired, because both listeners need the AlertDialog that show returns.
 */
package com.talvalia.merryto.ui.activity;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.talvalia.merryto.R;

class ConfirmOrderDialogListener implements View.OnClickListener {
	final WaitHandleActivity activity;

	ConfirmOrderDialogListener(final WaitHandleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		final View dview = LayoutInflater.from(activity).inflate(
				R.layout.confirm_order, null);
		builder.setView(dview);
		// builder.show creates and displays the dialog at once and returns it, giving each button
		// listener the instance to cancel.
		final AlertDialog dialog = builder.show();
		((Button) dview.findViewById(R.id.bt_confirmOrder_cancel))
				.setOnClickListener(new ConfirmOrderCancelListener(this, dialog));
		((Button) dview.findViewById(R.id.bt_confirmOrder_decided))
				.setOnClickListener(new ConfirmOrderConfirmListener(this, dialog));
	}
}
