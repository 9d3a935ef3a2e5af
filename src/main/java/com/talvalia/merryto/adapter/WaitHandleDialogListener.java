/*
 * Opens the sign-in dialog for one row from the wait_handle layout. The cancel button goes to
 * WaitHandleCancelListener and the confirm button to WaitHandleConfirmListener, and each gets the
 * shown dialog.
 */
package com.talvalia.merryto.adapter;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.talvalia.merryto.R;

class WaitHandleDialogListener implements View.OnClickListener {
	final WaitHandleAdapter owner;
	private final int position;

	WaitHandleDialogListener(WaitHandleAdapter waitHandleAdapter, int position) {
		this.owner = waitHandleAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
		View view = LayoutInflater.from(owner.context).inflate(R.layout.wait_handle,
				null);
		builder.setView(view);
		// show() displays the dialog and returns the instance that the button listeners close.
		final AlertDialog alertDialog = builder.show();
		Button cancelButton = (Button) view
				.findViewById(R.id.bt_wait_handle_cancel);
		cancelButton.setOnClickListener(new WaitHandleCancelListener(this, alertDialog));

		// 点击签收
		Button sign_in = (Button) view
				.findViewById(R.id.bt_wait_handle_decided);
		sign_in.setOnClickListener(new WaitHandleConfirmListener(this, alertDialog, position));
	}

}
