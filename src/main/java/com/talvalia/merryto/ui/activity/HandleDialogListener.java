/*
 * Opens the dialog built from the wait_handle layout on WaitHandleActivity and wires its cancel
 * and decided buttons. The decided path posts to signInUrl through HandleDialogConfirmListener.
 */
package com.talvalia.merryto.ui.activity;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.talvalia.merryto.R;

class HandleDialogListener implements View.OnClickListener {
	final WaitHandleActivity activity;

	HandleDialogListener(final WaitHandleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		final View dview = LayoutInflater.from(activity).inflate(
				R.layout.wait_handle, null);
		builder.setView(dview);
		// show must come before the wiring, because both listeners hold the returned AlertDialog
		// in order to cancel it.
		final AlertDialog dialog = builder.show();
		((Button) dview.findViewById(R.id.bt_wait_handle_cancel))
				.setOnClickListener(new HandleDialogCancelListener(this, dialog));
		((Button) dview.findViewById(R.id.bt_wait_handle_decided))
				.setOnClickListener(new HandleDialogConfirmListener(this, dialog));
	}
}
